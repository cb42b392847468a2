/*
 * Application object that, when the process starts, publishes itself as a static instance and as
 * the shared AppResources context, then later initializes the Firebase, MRGS and MCGC services on
 * demand for an activity. onCreate only sets contexts. initMRGS is called separately with the
 * delegates; it picks credentials by platform and then starts the services in a fixed order.
 */
package com.my.evolution;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.my.AppResources;
import com.my.mcgc.MCGC;

import global.utility.AppUtility;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSBillingDelegate;
import ru.mail.mrgservice.MRGSPushNotificationHandler;
import ru.mail.mrgservice.MRGSServerData;
import ru.mail.mrgservice.MRGService;
import ru.mail.mrgservice.gc.MRGSGameCenter;

/**
 * This Application-class sets the shared context and initializes MRGS services.
 *
 */
public class MainApplication extends MultiDexApplication {
	private MRGService		_service = null;
	/**
	 * Set in onCreate, so instance() returns null until the application object has been created.
	 */
	private static MainApplication _instance = null;
	/**
	 * A flag for other code to read; within this class only the setter changes it.
	 */
	private boolean mShowSplashScreen = false;

	@Override
	public void onCreate() {
		super.onCreate();

		AppResources.context = this;
		_instance = this;
		MRGService.setAppContext(getApplicationContext());

	}

	public static MainApplication instance() {
		return _instance;
	}

	public boolean isShowSplashScreen() {
		return mShowSplashScreen;
	}

	public void setShowSplashScreen(boolean showSplashScreen) {
		mShowSplashScreen = showSplashScreen;
	}

	public void initMRGS(Activity activity, MRGSServerData.MRGSServerDataDelegate loadDelegate, MRGSBillingDelegate billDelegate,
						 MRGSPushNotificationHandler.MRGSPushNotificationExDelegate notifyDelegate,
						 MRGSGameCenter.MRGSGameCenterNewContentDelegate newContentDelegate) {
        String project_id = "<MRGS_APP_ID>";
        String secret_key = "<MRGS_SECRET_KEY>";

		String platform = AppUtility.getPlatform(getApplicationContext());
		// Only "amazon" and "samsung" switch the credentials; any other platform string keeps the
		// default pair.
		if(platform.equals("amazon")){
			project_id = "<MRGS_AMAZON_APP_ID>";
			secret_key = "<MRGS_AMAZON_SECRET_KEY>";
		} else if(platform.equals("samsung")){
			project_id = "<MRGS_SAMSUNG_APP_ID>";
			secret_key ="<MRGS_SAMSUNG_SECRET_KEY>";
		}

		FirebaseApp.initializeApp(activity);

		// _service is taken from MRGService.instance() only after this call has created the
		// service with the chosen credentials, and the push, billing and game center delegates are
		// attached after that.
		MRGService.service(activity, loadDelegate, project_id, secret_key);

		_service = MRGService.instance();

		_service.initPushEx(notifyDelegate);

		MRGSBilling.instance().setDelegate(billDelegate);

		_service.getGameCenter().setNewContentDelegate(newContentDelegate);

        int gameId = 5;
        String secretKey = "<MCGC_SECRET_KEY>";
        // MCGC is given the application context rather than the activity passed to initMRGS.
        MCGC.initWithWritePermissions(gameId, secretKey, getApplicationContext());
	}
}
