/*
 * Shows a bare progress bar and fetches the main OBB on a background thread. onCreate calls
 * fetchObb, which builds the URL and calls download. download's thread saves the file, then
 * finishes the activity on the UI thread: RESULT_OK on success, or it deletes the file and gives
 * RESULT_CANCELED on any IOException. Subclasses replace fetchObb and reuse download and
 * finish(int).
 */
package custom.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import global.utility.AppUtility;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the main OBB from the manifest's OBB server: RESULT_OK once complete, else no file.
 */
public class SimpleDownloaderActivity extends Activity {
	private static final String TAG = "EVO_SimpleDownloader";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		fetchObb();
	}

	// The server holds the file under its name on the device.
	protected void fetchObb() {
		// The server URL, a slash and the local file name, e.g. .../main.12.<package>.obb for
		// versionCode 12.
		download(AppUtility.getObbServerUrl(this) + "/" + new File(AppUtility.getMainObbPath(this)).getName());
	}

	protected void download(final String url) {
		final File obb = new File(AppUtility.getMainObbPath(this));
		new Thread(() -> {
			try {
				save(url, obb);
				// finish has to run on the UI thread, not on this worker.
				runOnUiThread(() -> finish(RESULT_OK));
			} catch (IOException e) {
				Log.e(TAG, "download of " + url + " failed: " + e);
				// A failed or partial download leaves nothing at the OBB path, as failedDownload
				// checks.
				obb.delete();
				runOnUiThread(() -> finish(RESULT_CANCELED));
			}
		}).start();
	}

	/**
	 * Sets the code the starting activity receives before finishing, for both outcomes and for
	 * subclasses.
	 */
	protected void finish(int resultCode) {
		setResult(resultCode);
		finish();
	}

	private static void save(String url, File obb) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status but 200, e.g. a 404 for a name the server lacks, fails before anything is
			// written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			obb.getParentFile().mkdirs();
			// REPLACE_EXISTING overwrites an earlier copy instead of failing because the file
			// exists.
			long size = Files.copy(connection.getInputStream(), obb.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// A length of -1 (unknown) skips the check; otherwise a body shorter than announced,
			// such as 8 bytes sent for 9 declared, fails.
			if (connection.getContentLengthLong() >= 0 && size != connection.getContentLengthLong()) {
				throw new IOException("incomplete: " + size + " bytes");
			}
		} finally {
			// Runs on success and failure alike, so the connection is released either way.
			connection.disconnect();
		}
	}
}
