/*
 * open ignores mode and listener; a missing file gives null contents.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.IOException;

// Stand-in for a Drive file (see Drive).
public class DriveFile extends DriveResource {
	public static final int MODE_READ_ONLY = 268435456;

	public interface DownloadProgressListener {
	}

	DriveFile(DriveId id) {
		super(id);
	}

	public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
		try {
			DriveContents contents = new DriveContents(id.file);
			return new PendingResult<>(() -> contents);
		} catch (IOException e) {
			return new PendingResult<>(() -> null); // the file is gone
		}
	}
}
