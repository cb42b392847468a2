package com.my.mcgc;

import android.content.Context;
import android.util.Log;

// Stand-in for the MCGC SDK, which can't be reached here: it keeps and logs what it gets.
public class MCGC {
	private static int sGameId;
	private static String sSecret;

	public static void initWithWritePermissions(int gameId, String secret, Context context) {
		sGameId = gameId;
		sSecret = secret;
		Log.i("MCGC", "initWithWritePermissions " + gameId + " " + secret);
	}
}
