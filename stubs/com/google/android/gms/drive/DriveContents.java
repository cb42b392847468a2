/*
 * Is itself the stream; discard just closes it.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.*;

// Stand-in for a Drive file's contents (see Drive): the file, open until discarded.
public class DriveContents extends FileInputStream {
	DriveContents(File file) throws IOException {
		super(file);
	}

	public InputStream getInputStream() {
		return this;
	}

	public void discard(GoogleApiClient client) {
		try {
			close();
		} catch (IOException ignored) {
		}
	}
}
