package com.google.android.gms.drive;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

// Stand-in for a Drive file's contents (see Drive).
public class DriveContents extends ByteArrayInputStream {
	DriveContents(byte[] bytes) {
		super(bytes);
	}

	public InputStream getInputStream() {
		return this;
	}
}
