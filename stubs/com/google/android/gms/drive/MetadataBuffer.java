/*
 * close does nothing here.
 */
package com.google.android.gms.drive;

import java.util.ArrayList;

// Stand-in for the metadata that a Drive query found (see Drive).
public class MetadataBuffer extends ArrayList<Metadata> {
	public int getCount() {
		return size();
	}

	public void close() {
	}
}
