/*
 * Statuses fail only on null results; any client gets the same folder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

// Stand-in for the Drive API (see Drive).
public class DriveApi {
	public interface MetadataBufferResult extends Result {
		MetadataBuffer getMetadataBuffer();

		default Status getStatus() {
			return DriveResource.status(getMetadataBuffer());
		}
	}

	public interface DriveContentsResult extends Result {
		DriveContents getDriveContents();

		default Status getStatus() {
			return DriveResource.status(getDriveContents());
		}
	}

	public DriveFolder getRootFolder(GoogleApiClient client) {
		return new DriveFolder(new DriveId(new File(client.getContext().getFilesDir(), "drive")));
	}
}
