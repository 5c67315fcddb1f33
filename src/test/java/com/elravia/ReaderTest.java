/*
 * Tests the reader's pager against the page files and preferences. The pager index maps to the
 * image file counting down: index 1320 shows file 5 and 1319 shows file 6. Every page change is
 * saved under "index_last_viewed_page". An open without an index falls back to that saved value
 * and then to the last index. Volume keys turn pages only when their setting is on, and they stop
 * at 0 and at TOTAL.
 */
package com.elravia;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.elravia.Activities.QuranActivity;
import com.elravia.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The reader's pages, start page, saved page, volume keys and index menu. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @Before
    public void pages() throws Exception {
        Screens.freshStorage();
        Screens.installPages();
    }

    private static int saved(QuranActivity reader) {
        // The default -5 is no valid index, so a missing save can be told apart from a saved page.
        return PreferenceManager.getDefaultSharedPreferences(reader).getInt("index_last_viewed_page", -5);
    }

    @Test
    public void opensAtTheIntentsPageSavesPageChangesAndOpensTheIndexMenu() throws Exception {
        // Index 1325 - 5 = 1320 must show the file named 5, and its image must be loaded.
        QuranActivity reader = Reader.open(1325 - 5);
        assertEquals(1320, Reader.pager(reader).getCurrentItem());
        assertTrue(Utils.CURRENT_PAGE_PATH.endsWith("Images/5"));
        assertNotNull(Reader.currentImage(reader).getDrawable());

        // Changing the page saves the new index at once. Index 1319 gives file 6, one further
        // along.
        Reader.pager(reader).setCurrentItem(1319);
        assertEquals(1319, saved(reader));
        assertTrue(Utils.CURRENT_PAGE_PATH.endsWith("Images/6"));

        reader.findViewById(R.id.menu).performClick();
        Dialog menu = Screens.dialog();
        // The index menu's list has 11 entries.
        assertEquals(11, ((ListView) menu.findViewById(R.id.dialogIndexMenuMain_lv)).getAdapter().getCount());
        menu.dismiss();
        // The menu key opens the same dialog that the icon opened.
        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(Screens.dialog().isShowing());
    }

    @Test
    public void startPageFallsBackToTheSavedPageThenTheLastIndex() throws Exception {
        // On a first run with nothing saved, the reader opens at the last index.
        assertEquals(Reader.TOTAL, Reader.pager(Reader.open(-1)).getCurrentItem());
        QuranActivity reader = Reader.open(-1);
        Reader.pager(reader).setCurrentItem(700);
        // After the page moves to 700 and the reader finishes, an open without an index returns to
        // the saved 700.
        reader.finish();
        assertEquals(700, Reader.pager(Reader.open(-1)).getCurrentItem());

        // A saved page past the pages there are, as when fewer pages remain.
        PreferenceManager.getDefaultSharedPreferences(reader).edit().putInt("index_last_viewed_page", 2000).commit();
        // A saved 2000 lies past TOTAL, so the reader opens at TOTAL. The next page change
        // overwrites the bad value.
        reader = Reader.open(-1);
        assertEquals(Reader.TOTAL, Reader.pager(reader).getCurrentItem());
        Reader.pager(reader).setCurrentItem(5);
        assertEquals(5, saved(reader));
    }

    @Test
    public void volumeKeysTurnPagesOnlyWithTheSettingAndStopAtBothEnds() throws Exception {
        QuranActivity reader = Reader.open(1);
        // With the setting off, onKeyDown returns false, leaving the key to the system, and the
        // page stays.
        assertFalse(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(1, Reader.pager(reader).getCurrentItem());

        Reader.setting("check_box_page_using_volume_button_new", true);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        // Volume up lowers the index by one. A second press at 0 leaves it at 0.
        assertEquals(0, Reader.pager(reader).getCurrentItem());
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        assertEquals(0, Reader.pager(reader).getCurrentItem());

        reader = Reader.open(Reader.TOTAL - 1);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Volume down raises the index. From TOTAL - 1 it reaches TOTAL and goes no further.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        assertEquals(Reader.TOTAL, Reader.pager(reader).getCurrentItem());
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        assertEquals(Reader.TOTAL, Reader.pager(reader).getCurrentItem());
    }
}
