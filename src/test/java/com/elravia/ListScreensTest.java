/*
 * Checks the stand-alone parah grid and surah list: both must start the reader at the right pager
 * index and finish themselves. The static history stack is emptied before each test, and
 * assertOpensReaderAt is shared with IndexScreenTest to check the started intent and that the
 * screen is finishing.
 */
package com.elravia;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elravia.Activities.ParahListActivity;
import com.elravia.Activities.QuranActivity;
import com.elravia.Activities.SorahListActivity;
import com.elravia.Utils.Actions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parah grid and the searchable surah list open the reader at their page. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void pages() throws Exception {
        Screens.freshStorage();
        Screens.installPages();
        // The static stack is replaced with an empty list so the check of its top entry sees only
        // what this test pushed.
        Actions.listHistoryStack = new ArrayList<>();
    }

    /**
     * Reads the next activity started from the given screen, checks that it targets QuranActivity
     * with key_page_index equal to index, and that the screen is finishing; -1 as the default
     * makes a missing extra fail.
     */
    static void assertOpensReaderAt(android.app.Activity from, int index) {
        Intent reader = shadowOf(from).getNextStartedActivity();
        assertEquals(QuranActivity.class.getName(), reader.getComponent().getClassName());
        // Pager indexes run from the end of the book, so callers pass 1325 minus the page number.
        assertEquals(index, reader.getIntExtra("key_page_index", -1));
        assertTrue(from.isFinishing());
    }

    @Test
    public void parahGridOpensTheReaderAtTheParah() {
        ParahListActivity screen = Robolectric.buildActivity(ParahListActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.para_gridView);
        assertEquals(30, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.itemListPara_iv).performClick();
        // The second cell's image opens index 1325 - 22 = 1303, and the parah screen is pushed
        // onto the history stack.
        assertOpensReaderAt(screen, 1325 - 22);
        assertEquals(Actions.parahListActivity, Actions.listHistoryStack.get(Actions.listHistoryStack.size() - 1));
    }

    /**
     * Sets the search text and returns how many rows the list's adapter then holds.
     */
    private static int search(SorahListActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.fragmentSorahList_et_search)).setText(text);
        return ((ListView) screen.findViewById(R.id.fragmentSorahList_lv)).getAdapter().getCount();
    }

    @Test
    public void surahListSearchesByEitherNameAndOpensTheReader() {
        SorahListActivity screen = Robolectric.buildActivity(SorahListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.fragmentSorahList_lv);
        assertEquals(114, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        Typeface arabic = ((TextView) row.findViewById(R.id.itemListSorah_tv_surahNameArabic)).getTypeface();
        assertNotEquals(((TextView) row.findViewById(R.id.itemListSorah_tv_surahNameEnglish)).getTypeface(), arabic);

        assertEquals(0, search(screen, "no such surah"));
        // The search matches the Arabic name as well as the English one, each giving one row.
        assertEquals(1, search(screen, "الكهف"));
        assertEquals(1, search(screen, "Kahf"));
        // The list is looked up again after filtering, and its first row is the one found by the
        // last search.
        list = screen.findViewById(R.id.fragmentSorahList_lv);
        list.getAdapter().getView(0, null, list).performClick();
        // Clicking that row opens index 1325 - 293, the same page reached through the surah row in
        // the go-to dialog.
        assertOpensReaderAt(screen, 1325 - 293);
    }
}
