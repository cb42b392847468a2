/*
 * onStart signs in at once; sign-in never fails.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

// Stand-in for Google sign-in, with no account: signed in from the activity's onStart to onStop.
public class GameHelper {
	private final GoogleApiClient mClient;
	private boolean mSignedIn;

	public GameHelper(Activity activity) {
		mClient = new GoogleApiClient(activity);
	}

	public void onStart() {
		mSignedIn = true;
	}

	public void onStop() {
		mSignedIn = false;
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}
}
