/*
 * setDelegate only logs; the delegate isn't kept.
 */
package ru.mail.mrgservice;

import android.util.Log;

// Stand-in for the MRGS SDK's billing: nothing is ever paid.
public class MRGSBilling {
	private static final MRGSBilling sInstance = new MRGSBilling();

	public static MRGSBilling instance() {
		return sInstance;
	}

	public void setDelegate(MRGSBillingDelegate delegate) {
		Log.i(MRGService.TAG, "billing delegate " + delegate);
	}
}
