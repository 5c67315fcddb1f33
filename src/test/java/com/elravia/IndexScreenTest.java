/*
 * Checks the index screen's five tabs (surah, parah, manzil, sajda, page number); each must start
 * the reader at the right pager index and finish the screen. Navigation state is kept in static
 * fields of Actions, so every test resets the list flags and seeds listHistoryStack with the main
 * index before opening a screen. Further tests check the page number's limits, that Cancel goes
 * back to the top of the history stack, and that the last tab chosen is shown the next time the
 * screen opens.
 */
package com.elravia;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elravia.Activities.IndexActivity;
import com.elravia.Fragments.IndexFragments.SajdaWithGoToTabFragment;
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

/** The index screen's five tabs each open the reader at the right page; the tab is remembered. */
@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    private IndexActivity screen;

    @Before
    public void pages() throws Exception {
        Screens.freshStorage();
        Screens.installPages();
        // These static flags outlive a single activity, so they are cleared to stop one test's tab
        // choice leaking into the next.
        Actions.isSorahList = Actions.isParahList = Actions.isManzil = Actions.isSajda = Actions.isGoToPageNumber = false;
        Actions.listHistoryStack = new ArrayList<>();
        // The main index at the bottom of the stack is where Cancel returns to in
        // pageNumberStaysWithinTheBookAndCancelGoesBack.
        Actions.listHistoryStack.add(Actions.mainIndexActivity);
    }

    /**
     * A new IndexActivity is built on every call; 0 means no tab is clicked, so the remembered or
     * default tab stays.
     */
    private void open(int tab) {
        screen = Robolectric.buildActivity(IndexActivity.class).setup().get();
        if (tab != 0) {
            screen.findViewById(tab).performClick();
        }
        Screens.idle();
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private static Typeface typeface(View view, int id) {
        return ((TextView) view.findViewById(id)).getTypeface();
    }

    @Test
    public void eachTabOpensTheReaderAtTheRightPage() {
        open(R.id.fragmentIndex_tv_sorahList);
        ((EditText) view(R.id.fragmentSorahListWithGoToTab_et_search)).setText("Yusuf");
        ListView list = view(R.id.fragmentSorahListWithGoToTab_lv);
        // After the search for Yusuf the matching row is at position 0, and clicking it must open
        // index 1325 - 235.
        list.getAdapter().getView(0, null, list).performClick();
        ListScreensTest.assertOpensReaderAt(screen, 1325 - 235);

        open(R.id.fragmentIndex_tv_parahList);
        list = view(R.id.fragmentParahListWithGoToTab_lv);
        View row = list.getAdapter().getView(29, null, list);
        // The juz number and the parah text in row 29 must use different typefaces.
        assertNotEquals(typeface(row, R.id.itemListParahListWithGoToTab_tv_juzNumber), typeface(row, R.id.itemListParahListWithGoToTab_tv));
        list.performItemClick(null, 29, 0);
        ListScreensTest.assertOpensReaderAt(screen, 1325 - 582);

        open(R.id.fragmentIndex_tv_manzil);
        assertNotEquals(Typeface.DEFAULT, ((TextView) view(R.id.fragmentManzil_tv_manzil7Arabic)).getTypeface());
        view(R.id.fragmentManzil_ll_manzil7).performClick();
        ListScreensTest.assertOpensReaderAt(screen, 1325 - 518);

        open(R.id.fragmentIndex_tv_sajda);
        list = view(R.id.fragmentSajdaWithGoToTab_lv);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("7:206", ((TextView) row.findViewById(R.id.itemListSajda_tv_ayahText)).getText().toString());
        assertNotEquals(typeface(row, R.id.itemListSajda_tv_ayahNumber), typeface(row, R.id.itemListSajda_tv_ayahText));
        assertNotEquals(typeface(row, R.id.itemListSajda_tv_ayahNumber), typeface(row, R.id.itemListSajda_tv_surahName));
        list.performItemClick(null, 0, 0);
        ListScreensTest.assertOpensReaderAt(screen, 1325 - 176);

        open(R.id.fragmentIndex_tv_pageNo);
        view(R.id.fragmentGoToPageNumber_btn_pagePlus).performClick();
        view(R.id.fragmentGoToPageNumber_btn_pagePlus).performClick();
        // From page 1, two presses of plus give page 3, which opens index 1325 - 3 = 1322.
        assertEquals("Page:3", ((TextView) view(R.id.fragmentGoToPageNumbe_tv_page)).getText().toString());
        view(R.id.fragmentGoToPageNumber_btn_ok).performClick();
        ListScreensTest.assertOpensReaderAt(screen, 1325 - 3);
        // Opening the reader pushes the index screen onto the history stack.
        assertEquals(Actions.indexActivity, Actions.listHistoryStack.get(Actions.listHistoryStack.size() - 1));
    }

    @Test
    public void pageNumberStaysWithinTheBookAndCancelGoesBack() {
        open(0);
        TextView page = view(R.id.fragmentGoToPageNumbe_tv_page);
        SeekBar seekBar = view(R.id.fragmentGoToPageNumber_seekbar);
        view(R.id.fragmentGoToPageNumber_btn_pageMinus).performClick();
        assertEquals("Page:1", page.getText().toString());
        seekBar.setProgress(0);
        // Progress 0 is raised to 1, so page 1 is the lowest a user can reach.
        assertEquals(1, seekBar.getProgress());
        assertEquals("Page:1", page.getText().toString());
        seekBar.setProgress(1325);
        view(R.id.fragmentGoToPageNumber_btn_pagePlus).performClick();
        // Plus at 1325 stays at 1325, the last page.
        assertEquals("Page:1325", page.getText().toString());

        view(R.id.fragmentGoToPageNumber_btn_cancel).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        // Cancel starts an intent whose action is the entry on top of the stack, here the main
        // index seeded in pages().
        assertEquals(Actions.mainIndexActivity, back.getAction());
        assertTrue(screen.isFinishing());

        // With no history stack Cancel must still finish the screen.
        Actions.listHistoryStack = null;
        open(0);
        view(R.id.fragmentGoToPageNumber_btn_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLastTabIsShownNextTime() {
        open(R.id.fragmentIndex_tv_sajda);
        screen.finish();
        open(0);
        // Reopening without a tab click must show the sajda tab chosen before the screen was
        // finished.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragmentIndex_container) instanceof SajdaWithGoToTabFragment);
    }
}
