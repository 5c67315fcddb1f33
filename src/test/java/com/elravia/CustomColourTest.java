/*
 * Robolectric test of the custom colour screen. It seeds left-hand colours in preferences, then
 * picks right-hand colours through the RGB slider dialogs and checks the preview's colour sets.
 * Next it turns on a different left-hand page and picks a left text colour. Finally it checks what
 * was saved and where back leads. pick finds the sliders by walking the dialog's view tree and
 * sets them in red, green, blue order. All steps share one screen and one preferences file, so
 * their order matters.
 */
package com.elravia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.elravia.Activities.MenuActivities.MenuSettingsActivity;
import com.elravia.Activities.MenuActivities.SettingsActivity.CustomColorActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text and background colours for each side, picked, saved and previewed. */
@RunWith(RobolectricTestRunner.class)
public class CustomColourTest {

    private static List<SeekBar> sliders(View view) {
        // Depth-first with children in index order, so the list follows the layout order of the
        // sliders.
        List<SeekBar> sliders = new ArrayList<>();
        if (view instanceof SeekBar) {
            sliders.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sliders.addAll(sliders(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sliders;
    }

    /** Picks a colour with the picker that the button opens, and presses OK or Cancel. */
    private static void pick(CustomColorActvity screen, int button, int colour, int which) {
        screen.findViewById(button).performClick();
        AlertDialog picker = (AlertDialog) Screens.dialog();
        List<SeekBar> rgb = sliders(picker.getWindow().getDecorView());
        // Takes the first three sliders in layout order as red, green and blue, each set to a 0 to
        // 255 channel value.
        rgb.get(0).setProgress(Color.red(colour));
        rgb.get(1).setProgress(Color.green(colour));
        rgb.get(2).setProgress(Color.blue(colour));
        // BUTTON_POSITIVE keeps the picked colour, BUTTON_NEGATIVE drops it.
        picker.getButton(which).performClick();
        Screens.idle();
    }

    @Test
    public void coloursArePickedSavedAndPreviewedForEachSide() {
        int red = Color.rgb(200, 0, 0), cream = Color.rgb(250, 240, 200), green = Color.rgb(0, 120, 0);
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("color_scheme_custom_left_hand_side_text_color", red)
                .putInt("color_scheme_custom_left_hand_side_background_color", cream).commit();
        CustomColorActvity screen = Robolectric.buildActivity(CustomColorActvity.class).setup().get();
        Screens.idle();
        pick(screen, R.id.fragmentCustomColor_btn_rightHandTextColor, red, DialogInterface.BUTTON_POSITIVE);
        pick(screen, R.id.fragmentCustomColor_btn_rightHandBackgroundColor, cream, DialogInterface.BUTTON_POSITIVE);
        // Cancelled, so green must not show in the preview below.
        pick(screen, R.id.fragmentCustomColor_btn_rightHandBackgroundColor, green, DialogInterface.BUTTON_NEGATIVE);
        // The right-hand preview holds exactly the red text and cream background.
        assertEquals(Set.of(red, cream), Screens.colours(screen.findViewById(R.id.fragmentCustomColorScheme_iv_rightHandSide)));

        // The left-hand section stays hidden until the check box is ticked.
        assertEquals(View.GONE, screen.findViewById(R.id.fragmentCustomColor_ll_leftHand).getVisibility());
        screen.findViewById(R.id.fragmentCustomColor_cb_useDifferentColorForLeftHandPage).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragmentCustomColor_ll_leftHand).getVisibility());
        // The left-hand preview shows the seeded colours, red on cream, read from preferences.
        assertEquals(Set.of(red, cream), Screens.colours(screen.findViewById(R.id.fragmentCustomColorScheme_iv_leftHandSide)));
        pick(screen, R.id.fragmentCustomColor_btn_leftHandTextColor, green, DialogInterface.BUTTON_POSITIVE);
        // Only that green now appears is checked, not the full set.
        assertTrue(Screens.colours(screen.findViewById(R.id.fragmentCustomColorScheme_iv_leftHandSide)).contains(green));

        // The right-hand OK picks were saved and the cancelled green was not.
        assertEquals(red, prefs.getInt("color_scheme_custom_right_hand_side_text_color", 0));
        assertEquals(cream, prefs.getInt("color_scheme_custom_right_hand_side_background_color", 0));
        assertEquals(green, prefs.getInt("color_scheme_custom_left_hand_side_text_color", 0));
        // Ticking the check box also saved the left-hand flag.
        assertTrue(prefs.getBoolean("color_scheme_custom_left_hand_side", false));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Back finishes the screen and starts MenuSettingsActivity by class name.
        assertEquals(MenuSettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
