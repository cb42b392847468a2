/*
 * Hosts the game. onCreate marks it running and passes this activity as every MRGS delegate. Only
 * when the starting intent carries useGoogleServices=true does it build a GameHelper and the Drive
 * wrapper on it. onStart and onStop then pass the helper in step with the activity. sRunning stays
 * true from onCreate until onDestroy.
 */
package com.my.evolution;

import android.app.Activity;
import android.os.Bundle;

import com.google.example.games.basegameutils.GameHelper;

import ru.mail.mrgservice.MRGSBillingDelegate;
import ru.mail.mrgservice.MRGSPushNotificationHandler;
import ru.mail.mrgservice.MRGSServerData;
import ru.mail.mrgservice.gc.MRGSGameCenter;

/**
 * The game's main activity: it starts the MRGS services, as their delegate, and Google Drive.
 */
public class MainActivity extends Activity implements MRGSServerData.MRGSServerDataDelegate, MRGSBillingDelegate,
		MRGSPushNotificationHandler.MRGSPushNotificationExDelegate,
		MRGSGameCenter.MRGSGameCenterNewContentDelegate, GoogleApiWrapper.DriveChangeCallback {
	/**
	 * Static and shared by all instances: any instance's onDestroy clears it, even while another
	 * still runs.
	 */
	private static boolean sRunning;

	/**
	 * Null unless useGoogleServices was set, hence the checks in onStart and onStop.
	 */
	private GameHelper mHelper;
	// Google Drive for the game's code; null without Google services
	GoogleApiWrapper mGoogleApiWrapper;

	public static boolean isRunning() {
		return sRunning;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sRunning = true;
		// The one activity fills every role; the initMRGS test expects it as service, push,
		// billing and game center delegate.
		MainApplication.instance().initMRGS(this, this, this, this, this);
		// A missing extra reads as false, so Google services stay off by default.
		if (getIntent().getBooleanExtra("useGoogleServices", false)) {
			mHelper = new GameHelper(this);
			mGoogleApiWrapper = new GoogleApiWrapper(this, this, mHelper);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mHelper != null) mHelper.onStart();
	}

	@Override
	protected void onStop() {
		if (mHelper != null) mHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		sRunning = false;
		super.onDestroy();
	}
}
