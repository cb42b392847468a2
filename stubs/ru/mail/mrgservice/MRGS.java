/*
 * Checks the permission directly through the Context.
 */
package ru.mail.mrgservice;

import android.content.Context;
import android.content.pm.PackageManager;

// Stand-in for the MRGS SDK's helpers: Android's permission check.
public class MRGS {
	public static boolean checkPermission(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
