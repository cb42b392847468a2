/*
 * TITLE is a getter function.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.function.Function;

// Stand-in for the metadata fields that a Drive query can filter on.
public interface SearchableField {
	Function<Metadata, String> TITLE = Metadata::getTitle;
}
