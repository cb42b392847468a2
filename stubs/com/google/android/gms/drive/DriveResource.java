/*
 * A missing file gives null metadata and an error status, not a failed call.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

// Stand-in for a Drive file or folder (see Drive).
public class DriveResource {
	public interface MetadataResult extends Result {
		Metadata getMetadata();

		default Status getStatus() {
			return status(getMetadata());
		}
	}

	final DriveId id;

	DriveResource(DriveId id) {
		this.id = id;
	}

	public DriveId getDriveId() {
		return id;
	}

	public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
		Metadata meta = id.file.exists() ? new Metadata(id) : null;
		return new PendingResult<>(() -> meta);
	}

	// A call's status: failed where the file or folder that it needed is missing.
	static Status status(Object found) {
		return found != null ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.ERROR, "Not found");
	}
}
