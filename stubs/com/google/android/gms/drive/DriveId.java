/*
 * Compares by identity, not by file.
 */
package com.google.android.gms.drive;

import java.io.File;

// Stand-in for a Drive resource's id (see Drive): its local file.
public class DriveId {
	final File file;

	public DriveId(File file) {
		this.file = file;
	}

	public DriveFile asDriveFile() {
		return new DriveFile(this);
	}

	public DriveResource asDriveResource() {
		return new DriveResource(this);
	}
}
