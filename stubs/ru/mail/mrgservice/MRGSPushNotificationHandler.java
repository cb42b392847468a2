/*
 * The delegate interface is empty.
 */
package ru.mail.mrgservice;

// Stand-in for the MRGS SDK's push notifications; nothing calls the delegate.
public class MRGSPushNotificationHandler {
	public interface MRGSPushNotificationExDelegate {
	}
}
