/*
 * Replaces the plain fetch with a licence check. LicenseChecker answers with allow, whose URL goes
 * to the inherited download, or with dontAllow, which logs the reason and finishes with
 * RESULT_CANCELED, writing no file.
 */
package google.downloader;

import android.util.Log;

import com.google.android.vending.licensing.LicenseChecker;

import custom.downloader.SimpleDownloaderActivity;

/**
 * Downloads the OBB that Google Play hosts; Play gives its URL only to a copy that it licenses.
 */
public class DownloaderActivity extends SimpleDownloaderActivity implements LicenseChecker.Callback {
	private static final String TAG = "EVO_DownloaderActivity";

	@Override
	protected void fetchObb() {
		new LicenseChecker().checkAccess(this);
	}

	@Override
	public void allow(String obbUrl) {
		download(obbUrl);
	}

	@Override
	public void dontAllow(String reason) {
		Log.e(TAG, "licence check refused: " + reason);
		finish(RESULT_CANCELED);
	}
}
