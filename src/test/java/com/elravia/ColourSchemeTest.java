/*
 * Robolectric tests that switch colour schemes through preferences, open the reader at a page
 * index and check the exact set of colours in the shown page image. Pages are installed fresh
 * before each test. A page with exactly two colours shows that every pixel became either the text
 * or the background colour.
 */
package com.elravia;

import android.graphics.Color;
import android.preference.PreferenceManager;

import com.elravia.Activities.QuranActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import static org.junit.Assert.assertEquals;

/** Schemes 2, 3 and custom recolour each page: text colour for dark pixels, background for light. */
@RunWith(RobolectricTestRunner.class)
public class ColourSchemeTest {

    /**
     * All four colours differ, so a set match shows which pair was applied.
     */
    private static final int TEXT = Color.rgb(10, 20, 200), BACKGROUND = Color.rgb(250, 240, 0);
    private static final int LEFT_TEXT = Color.rgb(200, 0, 0), LEFT_BACKGROUND = Color.rgb(0, 200, 0);

    @Before
    public void pages() throws Exception {
        Screens.freshStorage();
        Screens.installPages();
    }

    private static void colour(String key, int colour) {
        // commit writes synchronously, so the reader opened next sees the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(key, colour).commit();
    }

    /** The colours of the page at the reader's current index. */
    private static Set<Integer> colours(QuranActivity reader) {
        return Screens.colours(Reader.currentImage(reader));
    }

    @Test
    public void schemeTwoRecoloursEveryPage() throws Exception {
        Reader.setting("color_scheme_2", true);
        colour("color_scheme_text_color", TEXT);
        colour("color_scheme_background_color", BACKGROUND);
        // 600 and 601 differ in parity; scheme 2 gives both the same pair.
        assertEquals(Set.of(TEXT, BACKGROUND), colours(Reader.open(600)));
        assertEquals(Set.of(TEXT, BACKGROUND), colours(Reader.open(601)));
    }

    @Test
    public void customSchemeUsesLeftColoursOnOddIndexesOnlyWhenBothSidesAreSet() throws Exception {
        Reader.setting("color_scheme_custom", true);
        colour("color_scheme_custom_right_hand_side_text_color", TEXT);
        colour("color_scheme_custom_right_hand_side_background_color", BACKGROUND);
        colour("color_scheme_custom_left_hand_side_text_color", LEFT_TEXT);
        colour("color_scheme_custom_left_hand_side_background_color", LEFT_BACKGROUND);
        Reader.setting("color_scheme_custom_right_hand_side", true);
        // With only the right-hand side on, odd index 601 still gets the right-hand pair.
        assertEquals(Set.of(TEXT, BACKGROUND), colours(Reader.open(601)));

        Reader.setting("color_scheme_custom_left_hand_side", true);
        assertEquals(Set.of(TEXT, BACKGROUND), colours(Reader.open(600)));
        // Once both sides are on, even 600 keeps the right-hand pair and odd 601 takes the
        // left-hand pair.
        assertEquals(Set.of(LEFT_TEXT, LEFT_BACKGROUND), colours(Reader.open(601)));
    }
}
