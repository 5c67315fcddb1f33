/*
 * Stores user bookmarks and bookmark folders in a private SQLite database with one Bookmarks
 * table. A row is a folder when IsFolder is 1, and FolderName links each row to its parent folder
 * by name. Each insert, update and query opens the database, runs one statement and closes it
 * again. Every query reuses the shared mCursor field, closing and clearing it before returning.
 * Listing folders first makes sure a Root folder row exists.
 */
package com.elravia.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elravia.Models.BookmarkModel;

import java.util.ArrayList;
import java.util.List;

public class BookmarkHelper extends SQLiteOpenHelper {

	private Context mContext;
	/**
	 * Holds the cursor of whichever query is running; each query method replaces it, reads every
	 * row, then closes it and sets it to null, so it is null between calls.
	 */
	private Cursor mCursor;
	

	// Constructor
	public BookmarkHelper(Context context) {
		// Database file name and schema version 1; onCreate builds the table only when the file
		// does not yet exist, and onUpgrade does nothing, so raising the version alone leaves the
		// table unchanged.
		super(context, "DatabaseBookmark", null, 1);
		mContext = context;
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating queries
		String queryBookmarkTable = "CREATE TABLE Bookmarks"
				+ "("
				+ "_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "BookmarkName TEXT, IsFolder INTEGER, FolderName TEXT, Position REAL, ImagePath TEXT"
				+ ")";
		// executing above query
		db.execSQL(queryBookmarkTable);
	}

	/**
	 * insert record to bookmark table
	 */
	public void insertToBookmarks(BookmarkModel bookmarkModel) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValue = new ContentValues();
		contentValue.put("BookmarkName", bookmarkModel.getBookmarkName());
		contentValue.put("IsFolder", bookmarkModel.getIsFolder());
		contentValue.put("FolderName", bookmarkModel.getFolderName());
		contentValue.put("Position", bookmarkModel.getPosition());
		contentValue.put("ImagePath", bookmarkModel.getImagePath());

		// inserting record
		db.insert("Bookmarks", null, contentValue);
		db.close();
	}
	
	/*
	 * Update bookmark
	 */
	public void updateBookmarks(BookmarkModel bookmarkModel) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches the row by _ID, so the model must carry an id read back from the table; with no
		// matching row nothing changes. Every column is overwritten, including those the model
		// leaves null.
		String query="UPDATE Bookmarks SET BookmarkName = ?, IsFolder=?,FolderName=?,Position=?,ImagePath=? WHERE _ID=?";
		db.execSQL(query, new Object[]{bookmarkModel.getBookmarkName(), bookmarkModel.getIsFolder(), bookmarkModel.getFolderName(), bookmarkModel.getPosition(), bookmarkModel.getImagePath(), bookmarkModel.getId()});
		db.close();
	}
	

	public List<BookmarkModel> getAllBookmarkFolders() {
		BookmarkModel rootModel=new BookmarkModel();
		rootModel.setBookmarkName("Root");
		rootModel.setIsFolder(1);
		rootModel.setPosition(-1);
		rootModel.setFolderName("Root");
		// The Root folder is its own parent (name and FolderName both Root) with Position -1;
		// checking first keeps repeated calls from adding duplicate Root rows.
		if(!isFolderExists("Root","Root"))
		{
			insertToBookmarks(rootModel);
		}
		SQLiteDatabase db = this.getWritableDatabase();
		List<BookmarkModel> listBookmarks = new ArrayList<BookmarkModel>();
		// Returns every folder row, Root included, whatever its parent.
		String QUERY = "SELECT * FROM Bookmarks WHERE IsFolder=1";
		mCursor = db.rawQuery(QUERY, null);
		if (mCursor.moveToFirst()) {
			do {
				BookmarkModel model = new BookmarkModel();
				model.setBookmarkName(mCursor.getString(mCursor
						.getColumnIndex("BookmarkName")));
				model.setFolderName(mCursor.getString(mCursor
						.getColumnIndex("FolderName")));
				model.setId(mCursor.getInt(mCursor.getColumnIndex("_ID")));
				model.setIsFolder(mCursor.getInt(mCursor
						.getColumnIndex("IsFolder")));
				model.setPosition(mCursor.getInt(mCursor
						.getColumnIndex("Position")));
				model.setImagePath(mCursor.getString(mCursor
						.getColumnIndex("ImagePath")));

				listBookmarks.add(model);

			} while (mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		System.gc();
		db.close();
		return listBookmarks;
	}
	public List<BookmarkModel> getAllBookmarks(String folderName) {
		SQLiteDatabase db = this.getWritableDatabase();
		List<BookmarkModel> listBookmarks = new ArrayList<BookmarkModel>();
		// Lists the direct children of one folder, folders and bookmarks alike, skipping the Root
		// row, whose FolderName is also Root. String.valueOf turns a null folderName into the text
		// null.
		String QUERY = "SELECT * FROM Bookmarks WHERE FolderName = ? AND BookmarkName != 'Root'";
		mCursor = db.rawQuery(QUERY, new String[]{String.valueOf(folderName)});
		if (mCursor.moveToFirst()) {
			do {
				BookmarkModel model = new BookmarkModel();
				model.setBookmarkName(mCursor.getString(mCursor
						.getColumnIndex("BookmarkName")));
				model.setFolderName(mCursor.getString(mCursor
						.getColumnIndex("FolderName")));
				model.setId(mCursor.getInt(mCursor.getColumnIndex("_ID")));
				model.setIsFolder(mCursor.getInt(mCursor
						.getColumnIndex("IsFolder")));
				model.setPosition(mCursor.getInt(mCursor
						.getColumnIndex("Position")));
				model.setImagePath(mCursor.getString(mCursor.getColumnIndex("ImagePath")));
				
				
				listBookmarks.add(model);

			} while (mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		System.gc();
		db.close();
		return listBookmarks;
	}
	
	/**
	 * True when at least one folder row has this name under this parent; matching rows are read
	 * into models only so they can be counted.
	 */
	public boolean isFolderExists(String name,String rootName) {
		SQLiteDatabase db = this.getWritableDatabase();
		List<BookmarkModel> listBookmarks = new ArrayList<BookmarkModel>();
		String QUERY = "SELECT * FROM Bookmarks WHERE BookmarkName = ? AND IsFolder = 1 AND FolderName = ?";
		mCursor = db.rawQuery(QUERY, new String[]{String.valueOf(name), String.valueOf(rootName)});
		if (mCursor.moveToFirst()) {
			do {
				BookmarkModel model = new BookmarkModel();
				model.setBookmarkName(mCursor.getString(mCursor
						.getColumnIndex("BookmarkName")));
				model.setFolderName(mCursor.getString(mCursor
						.getColumnIndex("FolderName")));
				model.setId(mCursor.getInt(mCursor.getColumnIndex("_ID")));
				model.setIsFolder(mCursor.getInt(mCursor
						.getColumnIndex("IsFolder")));
				model.setPosition(mCursor.getInt(mCursor
						.getColumnIndex("Position")));
				model.setImagePath(mCursor.getString(mCursor.getColumnIndex("ImagePath")));
				
				
				listBookmarks.add(model);

			} while (mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		System.gc();
		db.close();
		if(listBookmarks.size()>0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void deleteBookmark(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes only the row with this _ID; rows whose FolderName names a deleted folder stay in
		// the table.
		String QUERY = "DELETE FROM Bookmarks WHERE _ID = "+id;
		db.execSQL(QUERY);
	}
	public void deleteAllBookmark() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clears the whole table, Root included; the next getAllBookmarkFolders call adds Root
		// again.
		String QUERY = "DELETE FROM Bookmarks ";
		db.execSQL(QUERY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
