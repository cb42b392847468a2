/*
 * service must run before instance, which gives null until then; each service call makes a new
 * instance.
 */
package ru.mail.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import ru.mail.mrgservice.gc.MRGSGameCenter;

// Stand-in for the MRGS SDK's service, which can't be reached here: it logs what it gets.
public class MRGService {
	static final String TAG = "MRGS";

	private static MRGService sInstance;

	private final MRGSGameCenter mGameCenter = new MRGSGameCenter();

	public static void setAppContext(Context context) {
		Log.i(TAG, "setAppContext " + context);
	}

	public static void service(Activity activity, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret) {
		sInstance = new MRGService();
		Log.i(TAG, "service " + appId + " " + secret + " " + delegate);
	}

	public static MRGService instance() {
		return sInstance;
	}

	public void initPushEx(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
		Log.i(TAG, "initPushEx " + delegate);
	}

	public MRGSGameCenter getGameCenter() {
		return mGameCenter;
	}
}
