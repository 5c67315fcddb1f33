/*
 * Creates the app's folder tree on external storage off the main thread and reports the outcome on
 * the main thread. makeAllDirectories stores the callback, resets the shared success flag and
 * starts the task; the background step checks storage and makes each folder, clearing the flag on
 * any failure, and onPostExecute then calls exactly one callback method.
 */
package com.elravia.StorageHelper;

import android.os.AsyncTask;

import com.elravia.Utils.Utils;

import java.io.File;

public class CreateDirectories {
	private OnDirectories mOnDirectories;
	private boolean isSuccessfullyCreated = true;

	public void makeAllDirectories(OnDirectories onDirectories) {
		this.mOnDirectories = onDirectories;
		isSuccessfullyCreated = true;
		new MakeAllDirectories().execute();
	}

	private class MakeAllDirectories extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				madeAppDirectory();
			} catch (Throwable e) {
				e.printStackTrace();
				isSuccessfullyCreated = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (isSuccessfullyCreated) {
				mOnDirectories.onDirectoriesCreated();
			} else {
				mOnDirectories.onError();
			}
		}

	}

	private void madeAppDirectory() throws Throwable {
		StorageHelper storageHelper = new StorageHelper();
		if (storageHelper.isExternalStorageReadableAndWritable()) {
			// Parent first: File.mkdir creates only the last path element, so the two subfolders
			// below would fail if this folder did not exist yet.
			makeDirectory(Utils.APP_HOLY_QURAN_DIR);
			makeDirectory(Utils.APP_IMAGES_DIR);
			makeDirectory(Utils.APP_HOLY_QURAN_SAVE_IMAGES_DIR);
		} else {
			isSuccessfullyCreated = false;
		}
	}

	private void makeDirectory(String path) throws Throwable {
		File file = new File(path);
		if (!file.exists() && !file.mkdir()) {
			isSuccessfullyCreated = false;
		}
	}

	public interface OnDirectories {
		void onDirectoriesCreated();

		void onError();
	}

}
