/*
 * The delegate interface is empty.
 */
package ru.mail.mrgservice;

// Stand-in for the MRGS SDK's server data; nothing calls the delegate.
public class MRGSServerData {
	public interface MRGSServerDataDelegate {
	}
}
