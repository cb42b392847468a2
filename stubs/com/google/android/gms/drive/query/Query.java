/*
 * Evaluated locally by matches, not by a server.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.function.Predicate;

// Stand-in for a Drive query: the filters that a file's metadata must all pass.
public class Query {
	private Predicate<Metadata> mFilter = meta -> true;

	public boolean matches(Metadata meta) {
		return mFilter.test(meta);
	}

	public static class Builder {
		private final Query mQuery = new Query();

		public Builder addFilter(Predicate<Metadata> filter) {
			mQuery.mFilter = mQuery.mFilter.and(filter);
			return this;
		}

		public Query build() {
			return mQuery;
		}
	}
}
