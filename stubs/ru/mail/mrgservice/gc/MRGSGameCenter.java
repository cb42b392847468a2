package ru.mail.mrgservice.gc;

import android.util.Log;

// Stand-in for the MRGS SDK's game center: it keeps and logs its delegate.
public class MRGSGameCenter {
	public interface MRGSGameCenterNewContentDelegate {
	}

	private MRGSGameCenterNewContentDelegate mNewContentDelegate;

	public void setNewContentDelegate(MRGSGameCenterNewContentDelegate delegate) {
		mNewContentDelegate = delegate;
		Log.i("MRGS", "game center delegate " + delegate);
	}
}
