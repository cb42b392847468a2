/*
 * Holds a context and never connects.
 */
package com.google.android.gms.common.api;

import android.content.Context;

// Stand-in for the Google API client: it only holds the app's context.
public class GoogleApiClient {
	private final Context mContext;

	public GoogleApiClient(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
