/*
 * Filters are plain predicates run locally.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.function.Function;
import java.util.function.Predicate;

// Stand-in for the Drive query's filters on a metadata field.
public class Filters {
	public static Predicate<Metadata> contains(Function<Metadata, String> field, String value) {
		return meta -> field.apply(meta).contains(value);
	}

	public static Predicate<Metadata> eq(Function<Metadata, String> field, String value) {
		return meta -> field.apply(meta).equals(value);
	}
}
