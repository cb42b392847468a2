/*
 * The title is the local file name.
 */
package com.google.android.gms.drive;

// Stand-in for a Drive resource's metadata (see Drive).
public class Metadata {
	private final DriveId mId;

	Metadata(DriveId id) {
		mId = id;
	}

	public String getTitle() {
		return mId.file.getName();
	}

	public DriveId getDriveId() {
		return mId;
	}
}
