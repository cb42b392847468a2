/*
 * Reads the build's flags from the application's manifest meta-data and builds the main OBB path
 * on external storage. Every getter fetches PackageInfo afresh with GET_META_DATA, so nothing is
 * cached and a change to the meta-data shows on the next call. getMainObbPath builds on
 * getExpansionFilePath and adds the versionCode.
 */
package global.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

/**
 * The build flags, from the manifest's meta-data, and the OBB paths.
 */
public class AppUtility {
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup of the app's own package shouldn't fail; the checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	private static Bundle getMetaData(Context context) {
		// Null when the manifest declares no meta-data, and every getter below would then throw
		// NullPointerException.
		return getPackageInfo(context).applicationInfo.metaData;
	}

	public static String getPlatform(Context context) {
		// An absent or null value gives "" rather than null.
		return getMetaData(context).getString("platform", "");
	}

	public static boolean isCustomDownloader(Context context) {
		// Bundle.getBoolean gives false for a missing key, so an undeclared flag is off.
		return getMetaData(context).getBoolean("isCustomDownloader");
	}

	public static boolean useSingleApk(Context context) {
		return getMetaData(context).getBoolean("useSingleApk");
	}

	public static boolean useAmazonServices(Context context) {
		return getMetaData(context).getBoolean("useAmazonServices");
	}

	public static boolean useGoogleServices(Context context) {
		return getMetaData(context).getBoolean("useGoogleServices");
	}

	public static boolean useIDreamSky(Context context) {
		return getMetaData(context).getBoolean("useIDreamSky");
	}

	public static boolean useGameClub(Context context) {
		return getMetaData(context).getBoolean("useGameClub");
	}

	public static String billingType(Context context) {
		// No default here: a missing billingType gives null.
		return getMetaData(context).getString("billingType");
	}

	public static String getObbServerUrl(Context context) {
		return getMetaData(context).getString("obbServerUrl");
	}

	// <external storage>/Android/obb/<package>, or null while external storage is not mounted
	public static String getExpansionFilePath(Context context) {
		// Only MEDIA_MOUNTED counts; read-only or removed storage gives null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + context.getPackageName();
	}

	// main.<versionCode>.<package>.obb in that folder, or "" while external storage is not mounted
	public static String getMainObbPath(Context context) {
		String path = getExpansionFilePath(context);
		if (path == null) {
			return "";
		}
		// E.g. versionCode 12 for package p gives .../Android/obb/p/main.12.p.obb.
		return path + "/main." + getPackageInfo(context).versionCode + "." + context.getPackageName() + ".obb";
	}
}
