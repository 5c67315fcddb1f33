/*
 * Gives a read-only handle on a database that ships in the APK's assets. The first call copies the
 * asset named mName byte for byte to the path Android reserves for a database of that name, and
 * every call opens that file. While the copy exists the asset is never read again, so a changed
 * asset is not picked up.
 */
package com.elravia.DatabaseHelper.AccessDatabaseFromAssets;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database shipped in assets/. The asset is copied to the app's database path the first
 * time, and that copy is opened from then on.
 */
public class SqliteAssetsHelper {

    private Context mContext;
    private String mName;

    public SqliteAssetsHelper(Context context, String name) {
        mContext = context;
        mName = name;
    }

    public SQLiteDatabase getDatabase() {
        // getDatabasePath only builds the path; the file may not exist yet, which is what the
        // check below relies on.
        File dbFile = mContext.getDatabasePath(mName);
        if (!dbFile.exists()) {
            // The databases folder may not exist on a fresh install, and FileOutputStream cannot
            // create a file in a missing folder.
            dbFile.getParentFile().mkdirs();
            try {
                InputStream in = mContext.getAssets().open(mName);
                OutputStream out = new FileOutputStream(dbFile);
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 at the end of the asset, which ends the loop; at most 8192 bytes
                // move per pass.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                // Only existence is checked above, so a half-written file left here would be
                // opened as the database on every later call.
                dbFile.delete();
                throw new RuntimeException("Unable to copy database " + mName + " from assets", e);
            }
        }
        // Each call opens and returns a new read-only handle on the copied file.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
