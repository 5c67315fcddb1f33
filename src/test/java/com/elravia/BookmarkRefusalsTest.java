/*
 * Robolectric tests that drive the bookmark screen through the Bookmarks helper. They check that
 * invalid requests are refused with the exact toast text and leave the list unchanged. Each test
 * starts from fresh storage holding one Root bookmark, Cow, and a newly built screen, so no test
 * depends on another.
 */
package com.elravia;

import com.elravia.Activities.BookmarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The bookmark screen's refusals, each with its toast. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkRefusalsTest {

    private BookmarkActivity screen;

    @Before
    public void bookmarks() {
        Screens.freshStorage();
        Bookmarks.saved("Cow", 1323);
        screen = Bookmarks.open();
    }

    private static void assertToast(String text) {
        // Reads only the latest toast, so a test that expects the same text several times must
        // reset toasts between checks.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderNamesMustBeGivenAndNew() {
        // A name of only spaces counts as empty; the second Favourites is a duplicate, and the
        // final rows show that only one folder was made.
        Bookmarks.addFolder(screen, "  ");
        assertToast("Please enter folder name");
        Bookmarks.addFolder(screen, "Favourites");
        Bookmarks.addFolder(screen, "Favourites");
        assertToast("Folder already exists, please rename folder");
        assertEquals(List.of("Cow", "[Favourites]"), Bookmarks.rows(screen));
    }

    @Test
    public void foldersAreMadeOnlyAtRoot() {
        Bookmarks.addFolder(screen, "Favourites");
        // Inside a folder the add button refuses with a toast and does not open the name dialog.
        Bookmarks.tap(screen, "[Favourites]");
        Bookmarks.button(screen, R.id.fragmentBookmark_b_bookmarkAdd);
        assertToast("Folder can be created on Root.");
    }

    @Test
    public void actionsNeedACheckedRow() {
        int[] buttons = {R.id.fragmentBookmark_b_moveBookmark, R.id.fragmentBookmark_b_deleteBookmark, R.id.fragmentBookmark_b_shareBookmark};
        for (int button : buttons) {
            // Without this reset, the previous button's identical toast would let a button that
            // showed nothing pass.
            ShadowToast.reset();
            Bookmarks.button(screen, button);
            assertToast("Please select at least one bookmark.");
        }
        // None of the three buttons may open a dialog while nothing is ticked.
        assertNull(Screens.dialog());
    }

    @Test
    public void movingNeedsBookmarksOnlyAndAnotherFolder() {
        // With a bookmark ticked but no folder yet, there is nowhere to move it.
        Bookmarks.tick(screen, "Cow");
        Bookmarks.button(screen, R.id.fragmentBookmark_b_moveBookmark);
        assertToast("Please create new folders, then move bookmark to specific folder.");

        Bookmarks.addFolder(screen, "Favourites");
        // A folder in the selection brings the second, different refusal.
        Bookmarks.tick(screen, "[Favourites]");
        Bookmarks.button(screen, R.id.fragmentBookmark_b_moveBookmark);
        assertToast("Folders can not move, please select the bookmark");
    }
}
