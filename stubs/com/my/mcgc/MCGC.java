/*
 * Ignores the context; only logs.
 */
package com.my.mcgc;

import android.content.Context;
import android.util.Log;

// Stand-in for the MCGC SDK, which can't be reached here: it logs what it gets.
public class MCGC {
	public static void initWithWritePermissions(int gameId, String secret, Context context) {
		Log.i("MCGC", "initWithWritePermissions " + gameId + " " + secret);
	}
}
