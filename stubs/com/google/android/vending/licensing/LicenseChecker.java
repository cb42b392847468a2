/*
 * Refuses synchronously, inside checkAccess.
 */
package com.google.android.vending.licensing;

// Stand-in for Google Play's licence service, which gives Play's OBB URL only to copies it approves;
// it can't be reached here, so it always refuses.
public class LicenseChecker {
	public interface Callback {
		void allow(String obbUrl);

		void dontAllow(String reason);
	}

	public void checkAccess(Callback callback) {
		callback.dontAllow("no licence service here");
	}
}
