/*
 * One shared DriveApi serves every client.
 */
package com.google.android.gms.drive;

// Stand-in for Google Drive: the folder "drive" in the app's files folder is the user's Drive root.
public class Drive {
	public static final DriveApi DriveApi = new DriveApi();
}
