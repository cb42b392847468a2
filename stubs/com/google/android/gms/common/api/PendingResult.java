/*
 * The callback runs inside setResultCallback itself.
 */
package com.google.android.gms.common.api;

// Stand-in for a pending Google API result: the result is ready at once.
public class PendingResult<R extends Result> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(mResult);
	}
}
