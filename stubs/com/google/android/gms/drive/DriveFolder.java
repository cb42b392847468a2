/*
 * Files come in name order; no folder gives a null buffer.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.Arrays;

// Stand-in for a Drive folder (see Drive).
public class DriveFolder extends DriveResource {
	DriveFolder(DriveId id) {
		super(id);
	}

	// the folder's files whose metadata passes the query, by title
	public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
		File[] files = id.file.listFiles();
		if (files == null) return new PendingResult<>(() -> null); // no folder
		MetadataBuffer buffer = new MetadataBuffer();
		Arrays.sort(files);
		for (File file : files) {
			Metadata meta = new Metadata(new DriveId(file));
			if (query.matches(meta)) buffer.add(meta);
		}
		return new PendingResult<>(() -> buffer);
	}
}
