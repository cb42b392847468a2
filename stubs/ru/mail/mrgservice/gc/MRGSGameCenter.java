/*
 * Logs under the MRGS tag too.
 */
package ru.mail.mrgservice.gc;

import android.util.Log;

// Stand-in for the MRGS SDK's game center: it logs its delegate.
public class MRGSGameCenter {
	public interface MRGSGameCenterNewContentDelegate {
	}

	public void setNewContentDelegate(MRGSGameCenterNewContentDelegate delegate) {
		Log.i("MRGS", "game center delegate " + delegate);
	}
}
