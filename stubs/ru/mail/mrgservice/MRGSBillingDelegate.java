package ru.mail.mrgservice;

// Stand-in for the MRGS SDK's billing delegate; nothing calls it.
public interface MRGSBillingDelegate {
}
