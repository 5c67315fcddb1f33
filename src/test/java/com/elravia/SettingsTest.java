/*
 * Tests the settings screen against the default shared preferences that the reader and other
 * activities read. Clicking a control writes its key at once. Linked controls are kept consistent:
 * one tap mode, one colour scheme, and auto orientation against portrait and landscape. Turning
 * screen taps off disables both tap modes. A rebuilt screen and a later activity show that the
 * saved values are read back and applied.
 */
package com.elravia;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.elravia.Activities.HelpActivity;
import com.elravia.Activities.MenuActivities.MenuSettingsActivity;
import com.elravia.Activities.MenuActivities.SettingsActivity.CustomColorActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings, saved where the reader and the screen orientation read them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Both fields are replaced before every test. prefs is the file the settings screen writes to.
     */
    private MenuSettingsActivity screen;
    private SharedPreferences prefs;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(MenuSettingsActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(screen);
    }

    /**
     * CompoundButton covers both the check boxes and the radio buttons.
     */
    private CompoundButton box(int id) {
        return screen.findViewById(id);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void settingsAreSavedAndAppliedAndChooseColourOpensCustomColours() {
        click(R.id.fragmentSettings_rb_singleTapToHighligh);
        click(R.id.fragmentSettings_cb_turnPageUsingVolumeButton);
        click(R.id.fragmentSettings_cb_colorScheme3);
        click(R.id.fragmentSettings_cb_landscapScreenOrientaion);
        assertTrue(prefs.getBoolean("radio_button_single_tap_to_highlight_new", false));
        // Choosing single tap to highlight also clears the tap-to-turn-pages key, so only one mode
        // is stored.
        assertFalse(prefs.getBoolean("radio_button_tap_to_turn_page_new", true));
        assertTrue(prefs.getBoolean("check_box_page_using_volume_button_new", false));
        assertTrue(prefs.getBoolean("color_scheme_3", false));
        assertTrue(prefs.getBoolean("screen_orientation_landscape", false));
        // Choosing landscape clears auto orientation.
        assertFalse(prefs.getBoolean("screen_orientation_auto", true));
        // An activity built afterwards asks for landscape when created, so the saved orientation
        // is applied.
        HelpActivity next = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.getRequestedOrientation());

        // A new settings screen reads the saved values back into its controls.
        screen = Robolectric.buildActivity(MenuSettingsActivity.class).setup().get();
        assertTrue(box(R.id.fragmentSettings_rb_singleTapToHighligh).isChecked());
        assertTrue(box(R.id.fragmentSettings_cb_colorScheme3).isChecked());
        assertTrue(box(R.id.fragmentSettings_cb_landscapScreenOrientaion).isChecked());

        // Choose colour also selects the custom scheme, finishes the settings screen and starts
        // CustomColorActvity.
        click(R.id.fragmentSettings_b_chooseColor);
        assertTrue(prefs.getBoolean("color_scheme_custom", false));
        assertTrue(screen.isFinishing());
        assertEquals(CustomColorActvity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneColourSchemeAtATime() {
        int[] schemes = {R.id.fragmentSettings_cb_colorScheme1, R.id.fragmentSettings_cb_colorScheme2,
                R.id.fragmentSettings_cb_colorScheme3, R.id.fragmentSettings_cb_colorSchemeCustom};
        String[] keys = {"color_scheme_1", "color_scheme_2", "color_scheme_3", "color_scheme_custom"};
        // The order visits every scheme, starting with custom and returning to one already chosen.
        int[] order = {3, 1, 2, 0, 3, 2, 1};
        for (int chosen : order) {
            // The click is made only when the box is unchecked, because a click on a checked box
            // could toggle it off.
            if (!box(schemes[chosen]).isChecked()) {
                click(schemes[chosen]);
            }
            for (int i = 0; i < 4; i++) {
                // For every scheme, the box and the stored key must be true only for the chosen
                // one. The key is the failure message.
                assertEquals(keys[i], i == chosen, box(schemes[i]).isChecked());
                assertEquals(keys[i], i == chosen, prefs.getBoolean(keys[i], false));
            }
        }
    }

    @Test
    public void autoOrientationClearsPortraitAndLandscape() {
        // Choosing portrait clears auto, and choosing auto then clears portrait and landscape,
        // both on screen and in storage.
        click(R.id.fragmentSettings_cb_portraitScreenOrientaion);
        assertTrue(prefs.getBoolean("screen_orientation_portrait", false));
        assertFalse(box(R.id.fragmentSettings_cb_autoScreenOrientaion).isChecked());
        click(R.id.fragmentSettings_cb_autoScreenOrientaion);
        assertFalse(box(R.id.fragmentSettings_cb_portraitScreenOrientaion).isChecked());
        assertTrue(prefs.getBoolean("screen_orientation_auto", false));
        assertFalse(prefs.getBoolean("screen_orientation_portrait", true));
        assertFalse(prefs.getBoolean("screen_orientation_landscape", true));
    }

    @Test
    public void screenTapsOffDisablesBothModesAndKeepsTheStoredMode() {
        // A mode is chosen first so the test can show that it survives screen taps being off.
        click(R.id.fragmentSettings_rb_singleTapToHighligh);
        click(R.id.fragmentSettings_cb_enableScreenTaps);
        assertFalse(prefs.getBoolean("check_box_enable_screen_taps_new", true));
        // Both tap modes are disabled, but the stored mode stays true.
        assertFalse(box(R.id.fragmentSettings_rb_singleTapToHighligh).isEnabled());
        assertFalse(box(R.id.fragmentSettings_rb_tapToTurnPages).isEnabled());
        assertTrue(prefs.getBoolean("radio_button_single_tap_to_highlight_new", false));

        // A new screen starts with the modes still disabled. Turning taps back on shows the stored
        // single-tap mode checked again.
        screen = Robolectric.buildActivity(MenuSettingsActivity.class).setup().get();
        assertFalse(box(R.id.fragmentSettings_rb_singleTapToHighligh).isEnabled());
        assertFalse(prefs.getBoolean("check_box_enable_screen_taps_new", true));
        click(R.id.fragmentSettings_cb_enableScreenTaps);
        assertTrue(box(R.id.fragmentSettings_rb_singleTapToHighligh).isChecked());
        assertTrue(prefs.getBoolean("check_box_enable_screen_taps_new", false));
    }
}
