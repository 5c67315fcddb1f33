/*
 * Test helper that works the bookmark screen as a user would and reads it back as plain strings.
 * Rows are found by name through the list adapter's views and clicked there. Clicks that change
 * the screen are followed by Screens.idle before the next call reads it. saved writes straight to
 * the bookmark database, so it must run before open for the row to appear.
 */
package com.elravia;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elravia.Activities.BookmarkActivity;
import com.elravia.DatabaseHelper.BookmarkHelper;
import com.elravia.Models.BookmarkModel;
import com.elravia.Utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The bookmark screen as a user sees and works it. */
public class Bookmarks {

    /** A bookmark saved in Root, as the reader's Set bookmark saves it. */
    public static void saved(String name, int index) {
        BookmarkModel record = new BookmarkModel();
        record.setBookmarkName(name);
        record.setFolderName("Root");
        record.setPosition(index);
        // The image path is the images folder plus 1325 minus the index: 1323 gives 2 and 1032
        // gives 293, the names BookmarksTest expects in the share intent.
        record.setImagePath(Utils.APP_IMAGES_DIR + (1325 - index));
        // Writes through the app's BookmarkHelper, so the screen reads it like any saved bookmark.
        new BookmarkHelper(RuntimeEnvironment.getApplication()).insertToBookmarks(record);
    }

    public static BookmarkActivity open() {
        // setup runs the activity through create, start and resume, so its list is built before
        // Screens.idle.
        BookmarkActivity screen = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        Screens.idle();
        return screen;
    }

    private static ListView list(BookmarkActivity screen) {
        return screen.findViewById(R.id.fragmentBookmarkRootLevel_lv);
    }

    private static View row(BookmarkActivity screen, String name) {
        // Matched by name, so with duplicate names the first row wins.
        int i = rows(screen).indexOf(name);
        if (i == -1) {
            throw new AssertionError("No row " + name + " in " + rows(screen));
        }
        // A fresh view from the adapter, not the one on screen; clicks act through whatever
        // listeners getView attaches.
        return list(screen).getAdapter().getView(i, null, list(screen));
    }

    private static String rowName(View row) {
        TextView name = row.findViewById(R.id.itemListBookmark_tv_folderName);
        // Bookmark rows and folder rows use different layouts; the bookmark name view is tried
        // first, then the folder one.
        return (name != null ? name : (TextView) row.findViewById(R.id.itemListBookmarksFolder_tv_folderName)).getText().toString();
    }

    /** The rows' names, a folder's in brackets. */
    public static List<String> rows(BookmarkActivity screen) {
        ListView list = list(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row counts as a folder when its layout has the folder name view, and it is listed
            // as [name].
            boolean folder = row.findViewById(R.id.itemListBookmarksFolder_tv_folderName) != null;
            rows.add(folder ? "[" + rowName(row) + "]" : rowName(row));
        }
        return rows;
    }

    public static void tick(BookmarkActivity screen, String name) {
        View row = row(screen, name);
        // Each row type has its own check box, the bookmark one tried first; a click toggles it,
        // so ticking twice unticks.
        View box = row.findViewById(R.id.itemListBookmark_cb);
        (box != null ? box : row.findViewById(R.id.itemListBookmarksFolder_cb)).performClick();
    }

    public static void tap(BookmarkActivity screen, String name) {
        // A click on the row: in BookmarksTest a folder opens and a bookmark starts the reader.
        row(screen, name).performClick();
        Screens.idle();
    }

    public static void button(BookmarkActivity screen, int id) {
        screen.findViewById(id).performClick();
        Screens.idle();
    }

    public static void addFolder(BookmarkActivity screen, String name) {
        // Works only where the add button opens the name dialog; the text is set before OK reads
        // it.
        button(screen, R.id.fragmentBookmark_b_bookmarkAdd);
        ((EditText) Screens.dialog().findViewById(R.id.dialogAddBookmarkFolder_et_folderName)).setText(name);
        // OK validates the name; an empty or duplicate one is refused with a toast, as
        // BookmarkRefusalsTest checks.
        Screens.dialog().findViewById(R.id.dialogAddBookmarkFolder_b_ok).performClick();
        Screens.idle();
    }
}
