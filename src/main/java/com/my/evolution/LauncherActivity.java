package com.my.evolution;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import custom.downloader.SimpleDownloaderActivity;

import global.utility.AppUtility;

import google.downloader.DownloaderActivity;

import java.io.File;

import ru.mail.mrgservice.MRGS;
import ru.mail.mrgservice.MRGSGDPR;

// The LaucherActivity is the first activity of this app.
// it will check OBB file and make decision to launch MainActivity.
public class LauncherActivity extends Activity implements MRGSGDPR.MRGSGDPRDelegate {
    private static final String TAG = "EVO_LauncherActivity";

    private MRGSGDPR gdpr;

    // Method where is implemented logic of download OBB file
    private void fetchObb() {
        if (AppUtility.isCustomDownloader(getApplicationContext())) {
            Intent intent = new Intent(this, SimpleDownloaderActivity.class); // SimpleDownloaderActivity is realization of the simple downloader client
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Request code 1 must match the check in onActivityResult, and both downloader
            // branches use it.
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(this, DownloaderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("mainActivity", getClass().getName());
            startActivityForResult(intent, 1);
        }
    }

    private boolean doesFileExist(String file) {
        File obbFile = new File(file);
        return obbFile.exists();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; the outcome is judged only by whether the main OBB now exists. If
        // it is still missing, the launcher just closes without retrying.
        if (requestCode == 1) {
            String filePath = AppUtility.getExpansionFilePath(this);
            if (filePath == null) {
                // It means external storage is not available
                Log.e(TAG, "onActivityResult: external storage is not available.");
                finish();
                return;
            }
            Log.i(TAG, "expPath: " + filePath);

            String obbFilePath = AppUtility.getMainObbPath(this); // here we take path for main OBB
            if (TextUtils.isEmpty(obbFilePath)) {
                // It means external storage is not available
                Log.e(TAG, "onActivityResult: external storage is not available.");
                finish();
                return;
            }
            Log.i(TAG, "mainPath: " + obbFilePath);

            // here we check OBB that we downloaded just before
            if (!doesFileExist(obbFilePath)) {
                // if there is no obb file, app have got error some way
                Log.w(TAG, "onActivityResult: external obb is not downloaded yet.");
                finish();
            }  else {
                // Only the OBB path leads here, so useSingleApk is always false.
                startMainActivity(false);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        gdpr = MRGSGDPR.MRGSGDPRFactory.getMRGSGDPR();
        gdpr.setDelegate(this);
        gdpr.showDefaultAgreementAtActivity(this, "<MRGS_APP_ID>");
    }

    @Override
    public void userHasAcceptedGDPR(boolean withAdvertising) {
        // withAdvertising does not change the flow; acceptance always proceeds to the permission
        // checks.
        checkPermission();
    }

    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 100;

    private static final String GET_ACCOUNTS_PERMISION = Manifest.permission.GET_ACCOUNTS;
    private static final int GET_ACCOUNTS_REQUEST_CODE = 200;

    /**
     * Asks for one permission at a time, READ_EXTERNAL_STORAGE first. Each grant re-enters this
     * method to request the next missing one, so start() runs only once both are held.
     */
    private void checkPermission() {
        if (!MRGS.checkPermission(this, READ_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
            Log.d(TAG, "request permissions");
        } else if (!MRGS.checkPermission(this, GET_ACCOUNTS_PERMISION)) {
            requestPermissions(new String[]{GET_ACCOUNTS_PERMISION}, GET_ACCOUNTS_REQUEST_CODE);
            Log.d(TAG, "request permissions");
        } else {
            Log.d(TAG, "all permissions are allowed");
            start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_REQUEST_CODE:
            case GET_ACCOUNTS_REQUEST_CODE: {
                // An empty grantResults counts as a denial and closes the launcher.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                } else {
                    Log.d(TAG, "permission denied.");
                    finish();
                }
                return;
            }
        }
    }


    private void start() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // getSystemService may return null, in which case the cancel is skipped.
        if (notificationManager != null) notificationManager.cancel(8355);

        // Check MainActivity was started before.
        // If it is already running, LauncherActivity just finishes.
        if (MainActivity.isRunning()) {
            Log.e(TAG, "onCreate: MainActivity already running.");
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // landscape, either side by sensor
            boolean useSingleApk = AppUtility.useSingleApk(this); //for single APK we don't check OBB
            if (!useSingleApk) {
                String filePath = AppUtility.getExpansionFilePath(this);
                if (filePath == null) {
                    // It means external storage is not available
                    Log.e(TAG, "onCreate: external storage is not available.");
                    finish();
                    return;
                }
                Log.i(TAG, "expPath: " + filePath);

                String obbFilePath = AppUtility.getMainObbPath(this); // here we take path for main OBB
                if (TextUtils.isEmpty(obbFilePath)) {
                    // It means external storage is not available
                    Log.e(TAG, "onCreate: external storage is not available.");
                    finish();
                    return;
                }
                Log.i(TAG, "mainPath: " + obbFilePath);

                if (!doesFileExist(obbFilePath)) {
                    // if there is no obb file, start downloading
                    Log.w(TAG, "onCreate: external obb is not downloaded yet.");
                    // Returns without finishing; MainActivity is started later from
                    // onActivityResult.
                    fetchObb();
                    return;
                }
            }

            startMainActivity(useSingleApk);
            // Finishing after the start keeps the launcher off the back stack.
            finish();
        }
    }

    @Override
    public void errorShowingAgreement() {
        // If the agreement cannot be shown, the app closes before any permission or OBB check.
        finish();
    }

    private void startMainActivity(boolean useSingleApk) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // FLAG_ACTIVITY_NO_ANIMATION - it must help to disable any animation on start
        // Build flags are read from AppUtility here and handed to MainActivity as intent extras.
        intent.putExtra("useSingleApk", useSingleApk);
        intent.putExtra("useAmazonServices", AppUtility.useAmazonServices(this));
        intent.putExtra("useGoogleServices", AppUtility.useGoogleServices(this));
        intent.putExtra("useIDreamSky", AppUtility.useIDreamSky(this));
        intent.putExtra("useGameClub", AppUtility.useGameClub(this));
        intent.putExtra("billingType", AppUtility.billingType(this));
        startActivity(intent);
    }
}
