/*
 * Checks highlight mode on reader page index 600, with tap-to-turn off so a tap adds a highlight
 * box instead of turning the page. A tap on the page image must add one box, placed by margins,
 * and one saved row for page 600. Reopening the reader shows the saved box again, and a double tap
 * on it removes both the box and the row.
 */
package com.elravia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravia.Activities.QuranActivity;
import com.elravia.DatabaseHelper.HighlightHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** In highlight mode a tap adds a saved box, shown again later; a double tap removes it. */
@RunWith(RobolectricTestRunner.class)
public class HighlightTest {

    /**
     * Collects the boxes as the TextView children of the current page's ViewGroup; other children
     * are skipped.
     */
    private static List<TextView> boxes(QuranActivity reader) {
        ViewGroup page = (ViewGroup) Reader.currentPage(reader);
        List<TextView> boxes = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof TextView) {
                boxes.add((TextView) page.getChildAt(i));
            }
        }
        return boxes;
    }

    @Test
    public void tapAddsASavedBoxThatReturnsAndDoubleTapRemovesIt() throws Exception {
        Screens.freshStorage();
        Screens.installPages();
        // Turning tap-to-turn off first keeps the single tap for highlighting, which the check of
        // the pager position below relies on.
        Reader.setting("radio_button_tap_to_turn_page_new", false);
        Reader.setting("radio_button_single_tap_to_highlight_new", true);
        QuranActivity reader = Reader.open(600);
        HighlightHelper db = new HighlightHelper(reader);

        Reader.tap(Reader.currentImage(reader), 150, 200);
        // The pager staying at 600 shows the tap did not turn the page.
        assertEquals(600, Reader.pager(reader).getCurrentItem());
        assertEquals(1, boxes(reader).size());
        assertEquals(50, ((ViewGroup.MarginLayoutParams) boxes(reader).get(0).getLayoutParams()).leftMargin);
        assertEquals(1, db.getAllHighlight(600).size());
        reader.finish();

        // A new reader has to rebuild the box from the database, since the first reader has been
        // finished.
        reader = Reader.open(600);
        List<TextView> shown = boxes(reader);
        assertEquals(1, shown.size());
        assertEquals(175, ((ViewGroup.MarginLayoutParams) shown.get(0).getLayoutParams()).topMargin);

        View box = shown.get(0);
        // The double tap lands on the box itself, 10 pixels in from its corner.
        Reader.doubleTap(box, 10, 10);
        assertEquals(0, boxes(reader).size());
        assertEquals(0, db.getAllHighlight(600).size());
    }
}
