/*
 * Wraps Google Drive calls for files in the Drive root folder, made through the GameHelper's API
 * client: listing titles that contain a string, looking up a title by DriveId, and reading a file
 * found by its exact title. Each public method first checks sign-in and, if that fails, calls its
 * callback's onError at once; otherwise the result arrives later through setResultCallback.
 * Reading is a chain: read checks sign-in, openExisting queries for the title and passes on the
 * first match or null, and readExisting opens the contents read-only, reads once into a buffer and
 * then discards the contents.
 */
package com.my.evolution;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.example.games.basegameutils.GameHelper;

/**
 * Class for invoke Google Drive API.
 */
public class GoogleApiWrapper {

	/**
	 * Source of both the sign-in state and the API client for every Drive call; it is set once in
	 * the constructor.
	 */
	private GameHelper mHelper;
	static final String TAG = "GoogleApiWrapper";

	public GoogleApiWrapper(Activity activity, DriveChangeCallback changeCallback, GameHelper helper) {
		mHelper = helper;
	}

	/**
	 * Perform query and callback result.
	 * @param prefix Query prefix
	 * @param result See QueryCallback interface
	 */
	public void query(String prefix, QueryCallback result) {
		Log.i(TAG, "GoogleApiWrapper.query, prefix: " + prefix);
		// Failing here calls onError synchronously on the caller's thread, before any Drive
		// request is made.
		if (!mHelper.isSignedIn()) {
			Log.e(TAG, "GoogleApiWrapper.query: not connected");
			result.onError(new Exception("Not connected"));
			return;
		}

		// contains matches the string anywhere in the title, so "save" matches both "save1" and
		// "autosave1".
		Query query = new Query.Builder()
				.addFilter(Filters.contains(SearchableField.TITLE, prefix))
				.build();

		// Only direct children of the root folder are searched.
		getFolder().queryChildren(mHelper.getApiClient(), query)
				.setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
					@Override
					public void onResult(DriveApi.MetadataBufferResult metaBufferResult) {
						if (!metaBufferResult.getStatus().isSuccess()) {
							Log.e(TAG, "GoogleApiWrapper.query, queryChildren failed: " + metaBufferResult.getStatus().toString());
							result.onError(new Exception(metaBufferResult.getStatus().toString()));
						}
						else {
							MetadataBuffer metaBuffer = metaBufferResult.getMetadataBuffer();

							// The array is sized from the buffer count, so each title lands at its
							// own index; zero matches gives an empty array, which is still passed
							// to onSuccess.
							String[] fileNames = new String[metaBuffer.getCount()];
							for (int i=0; i < metaBuffer.getCount(); ++i) {
								fileNames[i] = metaBuffer.get(i).getTitle();
								Log.i(TAG, "GoogleApiWrapper.query succeeded, fileName: " + fileNames[i]);
							}
							result.onSuccess(fileNames);
							// The buffer is closed only after onSuccess returns, and the callback
							// receives plain strings rather than metadata entries.
							metaBuffer.close();
						}
					}
				});
	}

	/**
	 * Resolve by DriveId.
	 * @param id Google Drive ID
	 * @param result See ResolveCallback interface
	 */
	public void resolve(DriveId id, ResolveCallback result) {
		Log.i(TAG, "GoogleApiWrapper.resolve, id: " + id.toString());
		if (!mHelper.isSignedIn()) {
			Log.e(TAG, "GoogleApiWrapper.resolve: not connected");
			result.onError(new Exception("Not connected"));
			return;
		}

		// The metadata is fetched straight from the id, so this lookup is not limited to the root
		// folder the way query and read are.
		id.asDriveResource().getMetadata(mHelper.getApiClient())
				.setResultCallback(new ResultCallback<DriveResource.MetadataResult>() {
					@Override
					public void onResult(DriveResource.MetadataResult metaResult) {
						if (!metaResult.getStatus().isSuccess()) {
							Log.e(TAG, "GoogleApiWrapper.resolve, getMetadata failed: " + metaResult.getStatus().toString());
							result.onError(new Exception(metaResult.getStatus().toString()));
						}
						else {
							String fileName = metaResult.getMetadata().getTitle();
							Log.i(TAG, "GoogleApiWrapper.resolve succeeded, id: " + id + ", fileName: " + fileName);
							result.onSuccess(fileName);
						}
					}
				});
	}

	/**
	 * Open existing file by file name then read data.
	 * @param fileName The name be used to match Drive file
	 * @param bufSize Buffer size
	 * @param result See ReadCallback interface
	 */
	public void read(String fileName, final int bufSize, final ReadCallback result) {
		Log.i(TAG, "GoogleApiWrapper.read, fileName: " + fileName + ", bufSize: " + bufSize);
		if (!mHelper.isSignedIn()) {
			Log.e(TAG, "GoogleApiWrapper.read: not connected");
			result.onError(new Exception("Not connected"));
			return;
		}

		// openExisting reports a missing file as onSuccess(null), and the null check below is what
		// turns that into a "File not found" error.
		openExisting(fileName, new OpenFileCallback() {
			@Override
			public void onSuccess(DriveFile file) {
				if (file == null) {
					Log.e(TAG, "GoogleApiWrapper.read file not found, fileName: " + fileName);
					result.onError(new Exception("File not found"));
				}
				else {
					readExisting(file, bufSize, result);
				}
			}

			@Override
			public void onError(Exception e) {
				result.onError(e);
			}
		});
	}

	/**
	 * Sign-in is not checked here, so read checks it before calling. Filters.eq needs the whole
	 * title to match, unlike the contains filter in query.
	 */
	private void openExisting(final String fileName, final OpenFileCallback callback) {
		Log.i(TAG, "GoogleApiWrapper.openExisting, fileName: " + fileName);
		Query query = new Query.Builder()
				.addFilter(Filters.eq(SearchableField.TITLE, fileName))
				.build();

		getFolder().queryChildren(mHelper.getApiClient(), query)
				.setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
					@Override
					public void onResult(DriveApi.MetadataBufferResult metaBufferResult) {
						if (!metaBufferResult.getStatus().isSuccess()) {
							Log.e(TAG, "GoogleApiWrapper.openExisting, queryChildren failed: " + metaBufferResult.getStatus().toString());
							callback.onError(new Exception(metaBufferResult.getStatus().toString()));
							return;
						}

						// the first match is used; no match is reported as a null file
						MetadataBuffer metaBuffer = metaBufferResult.getMetadataBuffer();
						if (metaBuffer == null) {
							Log.e(TAG, "GoogleApiWrapper.openExisting: null MetadataBuffer");
							callback.onError(new Exception("null MetadataBuffer"));
							return;
						}

						if (metaBuffer.getCount() == 0) {
							Log.i(TAG, "GoogleApiWrapper.openExisting not found, fileName: " + fileName);
							callback.onSuccess(null);
							metaBuffer.close();
						}
						else {
							Metadata meta = metaBuffer.get(0);
							DriveId id = meta.getDriveId();
							DriveFile file = id.asDriveFile();
							Log.i(TAG, "GoogleApiWrapper.openExisting succeeded, fileName: " + fileName + ", id: " + id);
							callback.onSuccess(file);
							metaBuffer.close();
						}
					}
				});
	}

	private void readExisting(final DriveFile file, final int bufSize, final ReadCallback result) {
		Log.i(TAG, "GoogleApiWrapper.readExisting, id: " + file.getDriveId());
		// The file is opened read-only, and the null argument means no download progress listener.
		file.open(mHelper.getApiClient(), DriveFile.MODE_READ_ONLY, null)
				.setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
					@Override
					public void onResult(DriveApi.DriveContentsResult contentsResult) {
						if (!contentsResult.getStatus().isSuccess()) {
							Log.e(TAG, "GoogleApiWrapper.readExisting, id: " + file.getDriveId() + ", openContents failed: " + contentsResult.getStatus().toString());
							result.onError(new Exception(contentsResult.getStatus().toString()));
							return;
						}

						// read content from DriveContents
						DriveContents contents = contentsResult.getDriveContents();
						// bufSize caps how much is read, so a file longer than bufSize yields at
						// most its first bufSize bytes.
						byte[] buf = new byte[bufSize];
						int read;
						try {
							// This is a single read call, so by the InputStream contract it may
							// return fewer than bufSize bytes, or -1 when the content is empty;
							// callers must rely on read rather than on buf.length.
							read = contents.getInputStream().read(buf, 0, bufSize);
						} catch (Exception e) {
							Log.e(TAG, "GoogleApiWrapper.readExisting, id: " + file.getDriveId() + ", exception: " + e.toString());
							result.onError(e);
							return;
						} finally {
							// The finally block discards the contents on both paths: after onError
							// when reading throws, and otherwise before onSuccess, since buf
							// already holds the bytes by then.
							contents.discard(mHelper.getApiClient());
						}

						Log.i(TAG, "GoogleApiWrapper.readExisting succeeded, id: " + file.getDriveId() + ", read: " + read);
						result.onSuccess(buf, read);
					}
				});
	}

	/**
	 * Every title search goes through this method, so changing the folder here changes the scope
	 * of both query and read.
	 */
	private DriveFolder getFolder() {
		return Drive.DriveApi.getRootFolder(mHelper.getApiClient());
	}

	public interface QueryCallback {
		void onSuccess(String[] fileNames);
		void onError(Exception e);
	}

	/**
	 * read is the count returned by readExisting's single read, and only buf[0] up to buf[read -
	 * 1] holds data.
	 */
	public interface ReadCallback {
		void onSuccess(byte[] buf, int read);
		void onError(Exception e);
	}

	/**
	 * Used by openExisting, where a null file in onSuccess means no title matched.
	 */
	public interface OpenFileCallback {
		void onSuccess(DriveFile file);
		void onError(Exception e);
	}

	public interface ResolveCallback {
		void onSuccess(String fileName);
		void onError(Exception e);
	}

	public interface DriveChangeCallback {
	}
}
