/*
 * Keeps highlight marks in a separate SQLite database. Each mark is one Highlight table row
 * holding a Tag, left and top margins, and the Position it belongs to. Rows are added one at a
 * time, read back as a list for one position, and deleted either by tag or all at once. The table
 * has no key column, so the Tag is the only way to pick out a single mark for removal.
 */
package com.elravia.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elravia.Models.HighlightModel;

import java.util.ArrayList;
import java.util.List;

public class HighlightHelper extends SQLiteOpenHelper {

	private Context mContext;
	private Cursor mCursor;

	// Constructor
	public HighlightHelper(Context context) {
		super(context, "HighlightDB", null, 1);
		mContext = context;
		mCursor = null;
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating queries
		String queryHighlightTable = "CREATE TABLE Highlight"
				+ "("
				+ "Tag TEXT, LeftMargin INTEGER, TopMargin INTEGER, Position REAL"
				+ ")";
		// executing above query
		db.execSQL(queryHighlightTable);
	}

	/**
	 * @return all highlights stored for the given position
	 */
	public List<HighlightModel> getAllHighlight(int position) {
		SQLiteDatabase db = this.getWritableDatabase();
		List<HighlightModel> listHighlights = new ArrayList<HighlightModel>();
		// The int position is joined into the SQL text, and SQLite compares it numerically with
		// the REAL column, so 3 matches a stored 3.0. The returned models carry tag and margins
		// but not the position.
		String QUERY = "SELECT * FROM Highlight WHERE Position = "+position;
		mCursor = db.rawQuery(QUERY, null);
		if (mCursor.moveToFirst()) {
			do {
				HighlightModel model = new HighlightModel();
				model.setLeftMargin(mCursor.getInt(mCursor.getColumnIndex("LeftMargin")));
				model.setTopMargin(mCursor.getInt(mCursor.getColumnIndex("TopMargin")));
				model.setTag(mCursor.getString(mCursor.getColumnIndex("Tag")));
				
				listHighlights.add(model);
			} while (mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		System.gc();
		db.close();
		return listHighlights;
	}

	public void insertToHighlight(HighlightModel highlightModel) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValue = new ContentValues();
		contentValue.put("Tag", highlightModel.getTag());
		contentValue.put("LeftMargin", highlightModel.getLeftMargin());
		contentValue.put("TopMargin", highlightModel.getTopMargin());
		contentValue.put("Position", highlightModel.getPosition());

		// inserting record
		db.insert("Highlight", null, contentValue);
		db.close();
	}
	
	public void deleteHighlight(String tag) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes every row with this tag, so marks sharing a tag are removed together.
		String QUERY = "DELETE FROM Highlight WHERE Tag = ?";
		db.execSQL(QUERY, new Object[]{String.valueOf(tag)});
	}
	
	public void deleteHighlight() {
		SQLiteDatabase db = this.getWritableDatabase();
		// The no-argument overload empties the table for all positions.
		String QUERY = "DELETE FROM Highlight";
		db.execSQL(QUERY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
