/*
 * One long Robolectric scenario through the bookmark screen, where each step starts from the state
 * the one before left. It covers two Root bookmarks, a new folder, moving Cave into it, and
 * opening and leaving the folder. It then shares everything, deletes all but the folder and opens
 * Cave from inside it. Last, it presses back on a new screen. Each step's expected rows depend on
 * every earlier step, so the order cannot change.
 */
package com.elravia;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elravia.Activities.BookmarkActivity;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Folders and bookmarks, moved, shared, deleted and opened. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void foldersAndBookmarksAreMovedSharedDeletedAndOpened() throws Exception {
        Screens.freshStorage();
        Bookmarks.saved("Cow", 1323);
        Bookmarks.saved("Cave", 1032);
        // Actions.listHistoryStack is static, so it is set here to a known single entry before the
        // screen is built.
        Actions.listHistoryStack = new ArrayList<>(List.of(Actions.mainIndexActivity));
        BookmarkActivity screen = Bookmarks.open();
        // Rows follow the order the bookmarks were saved in here.
        assertEquals(List.of("Cow", "Cave"), Bookmarks.rows(screen));

        Bookmarks.addFolder(screen, "Favourites");
        assertEquals(List.of("Cow", "Cave", "[Favourites]"), Bookmarks.rows(screen));

        Bookmarks.tick(screen, "Cave");
        Bookmarks.button(screen, R.id.fragmentBookmark_b_moveBookmark);
        ListView folders = Screens.dialog().findViewById(R.id.dialogChooseFolder_lv);
        ListAdapter choices = folders.getAdapter();
        // The only folder, Favourites, is the only choice offered.
        assertEquals(1, choices.getCount());
        assertEquals("Favourites", choices.getItem(0));
        // Choosing the folder moves the ticked Cave at once, with no further confirmation.
        folders.performItemClick(null, 0, 0);
        assertEquals(List.of("Cow", "[Favourites]"), Bookmarks.rows(screen));

        Bookmarks.tap(screen, "[Favourites]");
        assertEquals(List.of("Cave"), Bookmarks.rows(screen));
        Bookmarks.button(screen, R.id.fragmentBookmark_b_backArrow);
        assertEquals(List.of("Cow", "[Favourites]"), Bookmarks.rows(screen));

        // Select all ticks Cow and the folder; sharing sends the images of both bookmarks, Cave's
        // from inside the folder: 2 from index 1323 and 293 from 1032.
        Bookmarks.button(screen, R.id.fragmentBookmark_b_selectAll);
        Bookmarks.button(screen, R.id.fragmentBookmark_b_shareBookmark);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(List.of(Uri.fromFile(new File(Utils.APP_IMAGES_DIR + "2")), Uri.fromFile(new File(Utils.APP_IMAGES_DIR + "293"))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Select all leaves both rows ticked and ticking the folder unticks it, so after Yes only
        // Cow is deleted.
        Bookmarks.button(screen, R.id.fragmentBookmark_b_selectAll);
        Bookmarks.tick(screen, "[Favourites]");
        Bookmarks.button(screen, R.id.fragmentBookmark_b_deleteBookmark);
        Screens.clickInDialog("Yes");
        assertEquals(List.of("[Favourites]"), Bookmarks.rows(screen));

        Bookmarks.tap(screen, "[Favourites]");
        Bookmarks.tap(screen, "Cave");
        Intent reader = shadowOf(screen).getNextStartedActivity();
        // Opening a bookmark starts the reader at its stored position and finishes the bookmark
        // screen.
        assertEquals(1032, reader.getIntExtra("key_page_index", -1));
        assertTrue(screen.isFinishing());

        screen = Bookmarks.open();
        // Back on a fresh screen starts an activity by action string; the expected action is
        // Actions.bookmarkActivity.
        screen.onBackPressed();
        assertEquals(Actions.bookmarkActivity, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
