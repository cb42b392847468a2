/*
 * A finishing activity gets no dialog: errorShowingAgreement runs at once instead.
 */
package ru.mail.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;

// Stand-in for the MRGS SDK's GDPR agreement: a plain dialog whose accept button gives consent
// without advertising.
public class MRGSGDPR {
	public interface MRGSGDPRDelegate {
		void userHasAcceptedGDPR(boolean withAdvertising);

		void errorShowingAgreement();
	}

	public static class MRGSGDPRFactory {
		public static MRGSGDPR getMRGSGDPR() {
			return new MRGSGDPR();
		}
	}

	private MRGSGDPRDelegate delegate;

	public void setDelegate(MRGSGDPRDelegate delegate) {
		this.delegate = delegate;
	}

	public void showDefaultAgreementAtActivity(Activity activity, String appId) {
		// a finishing activity has no window for a dialog
		if (activity.isFinishing()) {
			delegate.errorShowingAgreement();
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("Accept the user agreement of " + appId + "?")
				.setPositiveButton("Accept", (dialog, which) -> delegate.userHasAcceptedGDPR(false))
				.setCancelable(false)
				.show();
	}
}
