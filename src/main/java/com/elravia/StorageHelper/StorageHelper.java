/*
 * Returns true only for the read-write mounted state; a read-only mount or missing storage gives
 * false.
 */
package com.elravia.StorageHelper;

import android.os.Environment;

/**
 * Tells whether shared external storage is mounted for reading and writing.
 */
public class StorageHelper {

	public boolean isExternalStorageReadableAndWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
