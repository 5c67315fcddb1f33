/*
 * Reads Quran index data (surahs, parahs, sajdas and manzils) from a prebuilt SQLite database that
 * SqliteAssetsHelper opens when the helper is constructed. Each list method queries one table and
 * maps every row into a model. It then turns the row's startPage text into a zero-based page
 * number by stripping the configured image prefix and suffix and parsing what remains. All methods
 * share the one open database and reuse the mCursor field, closing and clearing it before they
 * return.
 */
package com.elravia.DatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elravia.Config;
import com.elravia.DatabaseHelper.AccessDatabaseFromAssets.SqliteAssetsHelper;
import com.elravia.Models.ManzilModel;
import com.elravia.Models.ParahModel;
import com.elravia.Models.SajdaModel;
import com.elravia.Models.SurahModel;

import java.util.ArrayList;
import java.util.List;

public class QuranHelper {

    private Context mContext;
    /**
     * Replaced by each query and set to null once its rows are read; because every method shares
     * it, calls on one instance must not overlap.
     */
    private Cursor mCursor;
    /**
     * Opened once in the constructor and shared by every query method.
     */
    private SQLiteDatabase mDatabase;

    private String imagePrefix;
    private String imageSuffix;

    public QuranHelper(Context context) {

        mContext = context;
        SqliteAssetsHelper openHelper = new SqliteAssetsHelper(context, Config.DATABASE_NAME);
        mDatabase = openHelper.getDatabase();
        // Image file name parts around a page number; removing them from startPage leaves only the
        // number.
        imagePrefix = Config.imagePrefix;
        imageSuffix = Config.imageSufix;
    }

    public List<SurahModel> getAllSurah(String  strSearch) {
        List<SurahModel> listSurah = new ArrayList<SurahModel>();
        // Matches the search text anywhere in either the Arabic or the English name. An empty
        // string gives the pattern %% and returns every surah, while % or _ in the text act as
        // LIKE wildcards. A null search becomes the literal text null.
        String QUERY = "SELECT * FROM Surah WHERE surahNameArabic LIKE ? OR surahNameEnglish LIKE ?";
        String pattern = "%"+strSearch+"%";
        mCursor = mDatabase.rawQuery(QUERY, new String[]{pattern, pattern});
        if (mCursor.moveToFirst()) {
            do {
                SurahModel model = new SurahModel();

                model.setOrigin(mCursor.getString(mCursor.getColumnIndex("origin")));
                model.setStartPage(mCursor.getString(mCursor.getColumnIndex("startPage")));
                model.setSurahNameArabic(mCursor.getString(mCursor.getColumnIndex("surahNameArabic")));
                model.setSurahNameEnglish(mCursor.getString(mCursor.getColumnIndex("surahNameEnglish")));
                model.setSurahNumber(mCursor.getInt(mCursor.getColumnIndex("surahNumber")));
                model.setTotalAyahs(mCursor.getInt(mCursor.getColumnIndex("totalAyahs")));
                model.setTotalRukus(mCursor.getInt(mCursor.getColumnIndex("totalRukus")));

                String page = model.getStartPage();
                // replace removes every occurrence, not just a leading or trailing one. For
                // example, with prefix P and suffix S, a startPage of P12S leaves 12, stored as
                // page 11 because pages are counted from zero.
                page = page.replace(imagePrefix, "");
                page = page.replace(imageSuffix, "");
                try {
                    model.setPage(Integer.parseInt(page)-1);
                } catch (Throwable th) {
                    // Any parse failure, such as a startPage that still holds other characters,
                    // sends the surah to Config.totalImages. The parah, sajda and manzil lists
                    // fall back to page 1 instead.
                    model.setPage(Config.totalImages);
                }
                listSurah.add(model);

            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        System.gc();
        return listSurah;
    }

    public List<ParahModel> getAllParah() {
        List<ParahModel> listParah = new ArrayList<ParahModel>();
        // There is no filter or ORDER BY, so the list follows whatever row order SQLite returns.
        String QUERY = "SELECT * FROM Parah";
        mCursor = mDatabase.rawQuery(QUERY, null);
        if (mCursor.moveToFirst()) {
            do {

                ParahModel model = new ParahModel();

                model.setParahNameArabic(mCursor.getString(mCursor.getColumnIndex("paraNameArabic")));
                model.setParahNameEnglish(mCursor.getString(mCursor.getColumnIndex("parahNameEnglish")));
                model.setParahNumber(mCursor.getInt(mCursor.getColumnIndex("paraNumber")));
                model.setStartPage(mCursor.getString(mCursor.getColumnIndex("startPage")));

                String page = model.getStartPage();
                page = page.replace(imagePrefix, "");
                page = page.replace(imageSuffix, "");
                try {
                    model.setPage(Integer.parseInt(page)-1);
                } catch (Exception ex) {
                    model.setPage(1);
                }

                listParah.add(model);

            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        System.gc();
        return listParah;
    }

    public List<SajdaModel> getAllSajda() {
        List<SajdaModel> listSajda = new ArrayList<SajdaModel>();
        String QUERY = "SELECT * FROM Sajda";
        mCursor = mDatabase.rawQuery(QUERY, null);
        if (mCursor.moveToFirst()) {
            do {

                SajdaModel model = new SajdaModel();

                // Each sajda row carries its own surah and parah number and name, copied as stored
                // rather than looked up from the other tables.
                model.setSajdaNumber(mCursor.getInt(mCursor.getColumnIndex("sajdaNumber")));
                model.setStartPage(mCursor.getString(mCursor.getColumnIndex("startPage")));
                model.setAyahNumber(mCursor.getInt(mCursor.getColumnIndex("ayahNumber")));
                model.setAyahText(mCursor.getString(mCursor.getColumnIndex("ayahText")));
                model.setSurahNumber(mCursor.getInt(mCursor.getColumnIndex("surahNumber")));
                model.setSurahName(mCursor.getString(mCursor.getColumnIndex("surahName")));
                model.setParahNumber(mCursor.getInt(mCursor.getColumnIndex("parahNumber")));
                model.setParahName(mCursor.getString(mCursor.getColumnIndex("parahName")));

                String page = model.getStartPage();
                page = page.replace(imagePrefix, "");
                page = page.replace(imageSuffix, "");
                try {
                    model.setPage(Integer.parseInt(page)-1);
                } catch (Exception ex) {
                    model.setPage(1);
                }
                listSajda.add(model);

            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        System.gc();
        return listSajda;
    }

    public List<ManzilModel> getAllManzils() {
        List<ManzilModel> listManzil = new ArrayList<ManzilModel>();
        // Reads only manzilNumber and startPage; the page fallback is 1, as for parahs and sajdas.
        String QUERY = "SELECT * FROM Manzil";
        mCursor = mDatabase.rawQuery(QUERY, null);
        if (mCursor.moveToFirst()) {
            do {

                ManzilModel model = new ManzilModel();

                model.setStartPage(mCursor.getString(mCursor.getColumnIndex("startPage")));
                model.setManzilNumber(mCursor.getInt(mCursor.getColumnIndex("manzilNumber")));

                String page = model.getStartPage();
                page = page.replace(imagePrefix, "");
                page = page.replace(imageSuffix, "");
                try {
                    model.setPage(Integer.parseInt(page)-1);
                } catch (Exception ex) {
                    model.setPage(1);
                }

                listManzil.add(model);

            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        System.gc();
        return listManzil;
    }
}
