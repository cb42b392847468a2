/*
 * A static slot giving code without a Context the app's own.
 */
package com.my;

import android.content.Context;

// The application context, set by MainApplication.onCreate.
public class AppResources {
	public static Context context;
}
