/*
 * Tests the main index screen's navigation. Each test starts from an emptied app folder with the
 * pages written out again and a new, empty Actions.listHistoryStack. Activities are started
 * through Screens, which turns each intent the app sends into a built activity, so a test can
 * follow Back to wherever it leads. The tests cover the six index buttons, the about screen with
 * and without a history, Back on screens whose history is null, and the exit dialog that finishes
 * the screen and kills the process.
 */
package com.elravia;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.elravia.Activities.BookmarkActivity;
import com.elravia.Activities.HelpActivity;
import com.elravia.Activities.IndexActivity;
import com.elravia.Activities.MainIndexActivity;
import com.elravia.Activities.ParahListActivity;
import com.elravia.Activities.QuranActivity;
import com.elravia.Activities.SorahListActivity;
import com.elravia.Activities.MenuActivities.MenuAboutUsActivity;
import com.elravia.Activities.MenuActivities.MenuSettingsActivity;
import com.elravia.Utils.Actions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main index opens each screen, Back there returns, and Back here asks to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainIndexTest {

    /**
     * Runs before every test. listHistoryStack is static, so without this reset screens recorded
     * by an earlier test would decide where Back goes in this one.
     */
    @Before
    public void pages() throws Exception {
        Screens.freshStorage();
        Screens.installPages();
        Actions.listHistoryStack = new ArrayList<>();
    }

    @Test
    public void eachButtonOpensItsScreenAndBackReturns() throws Exception {
        // Each row pairs a button id with the activity class it must start. The rows are Object
        // arrays so that one table can hold both the int id and the Class.
        Object[][] buttons = {{R.id.fragmentMainIndex_b_resume, QuranActivity.class}, {R.id.fragmentMainIndex_b_paraList, ParahListActivity.class},
                {R.id.fragmentMainIndex_b_sorahList, SorahListActivity.class}, {R.id.fragmentMainIndex_b_index, IndexActivity.class},
                {R.id.fragmentMainIndex_b_bookmarks, BookmarkActivity.class}, {R.id.fragmentMainIndex_b_help, HelpActivity.class}};
        for (Object[] button : buttons) {
            // A new main index is built for every button because the click finishes it, as the
            // next assert checks.
            MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
            main.findViewById((Integer) button[0]).performClick();
            assertTrue(main.isFinishing());
            // startNext takes the intent the click queued and builds its activity, so every later
            // intent is read from the new screen.
            Activity screen = Screens.startNext();
            assertEquals(button[1], screen.getClass());
            screen.onBackPressed();
            // Back on the opened screen must start the main index again, which it can only do
            // through the history the click recorded.
            assertEquals(MainIndexActivity.class, Screens.startNext().getClass());
        }
    }

    @Test
    public void aboutUsOpensByItsActionAndBackGoesThroughTheHistory() throws Exception {
        // With a null history the about screen is opened straight from its intent action. Back
        // then finishes it and starts nothing.
        Actions.listHistoryStack = null;
        Activity about = Screens.start(new Intent(Actions.menuAboutUsActivity)).get();
        assertEquals(MenuAboutUsActivity.class, about.getClass());
        about.onBackPressed();
        assertTrue(about.isFinishing());
        assertNull(Screens.startNext());

        // Clicking help from the main index records the main index in the history. Back from the
        // about screen then returns to the main index, even though help was opened after it.
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        main.findViewById(R.id.fragmentMainIndex_b_help).performClick();
        assertEquals(HelpActivity.class, Screens.startNext().getClass());
        about = Screens.start(new Intent(Actions.menuAboutUsActivity)).get();
        about.onBackPressed();
        assertEquals(MainIndexActivity.class, Screens.startNext().getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void backWithNoHistoryClosesTheScreen() {
        // As when Android has recreated the process: the history is gone.
        for (Class<?> cls : new Class<?>[]{HelpActivity.class, SorahListActivity.class, ParahListActivity.class,
                IndexActivity.class, BookmarkActivity.class, MenuSettingsActivity.class}) {
            // The history is cleared on every pass because a screen built on an earlier pass may
            // have stored a list.
            Actions.listHistoryStack = null;
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) cls).setup().get();
            screen.onBackPressed();
            // The class name is the failure message, so a failing run shows which screen stayed
            // open.
            assertTrue(cls.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void backAsksBeforeExitingThroughUiHelper() {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        main.onBackPressed();
        // The described screen and dialog double as the failure message.
        assertTrue(Screens.describe(main), Screens.describe(main).contains("Do you want to exit?"));
        Screens.clickInDialog("No");
        assertFalse(main.isFinishing());
        // Robolectric's ShadowProcess only records the kill, so the test can check it and the JVM
        // keeps running.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second Back opens the dialog again, and this time Yes both finishes the screen and
        // kills the process.
        main.onBackPressed();
        Screens.clickInDialog("Yes");
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
