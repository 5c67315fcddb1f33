/*
 * Opens the reader at pager index 600, which shows page image 725, and drives the index menu's
 * dialogs by menu position: go to entry, set bookmark, brightness, save page, share page and rate
 * us. Each helper works on the dialog currently showing, and click idles the main looper so that
 * dialog changes have taken effect before the next check. System brightness is set to 128 so the
 * brightness dialog starts from a known value.
 */
package com.elravia;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elravia.Activities.QuranActivity;
import com.elravia.Activities.MainIndexActivity;
import com.elravia.DatabaseHelper.BookmarkHelper;
import com.elravia.Models.BookmarkModel;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's index-menu dialogs. */
@RunWith(RobolectricTestRunner.class)
public class IndexMenuTest {

    private QuranActivity reader;

    @Before
    public void reader() throws Exception {
        Screens.freshStorage();
        Screens.installPages();
        // 128 out of the 0 to 255 system range gives the window brightness of about 0.5 that the
        // brightness test starts from.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        reader = Reader.open(600);
    }

    /**
     * Looks the id up in the showing dialog, not in the reader's own layout.
     */
    private static <T extends View> T view(int id) {
        return Screens.dialog().findViewById(id);
    }

    private static void click(int id) {
        view(id).performClick();
        Screens.idle();
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void goToMovesThePagerToTheChosenEntry() {
        Reader.menu(reader, 1);
        click(R.id.dialogGoTo_b_ok);
        // Pressing OK with no kind chosen only shows a toast and leaves the dialog open.
        assertEquals("Please select either surah or parah or sajda or manzil", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.dialog().isShowing());

        view(R.id.dialogGoTo_cb_parah).performClick();
        assertEquals("Alif Lam Meem", text(R.id.dialogGoTo_tv_surahName));
        click(R.id.dialogGoTo_b_minus);
        // Minus at the start of the parah range stays at 1, and sliding to the end shows 30.
        assertEquals("1", text(R.id.dialogGoTo_tv_progress));
        Screens.slideToEnd(view(R.id.dialogGoTo_seekbar));
        assertEquals("30", text(R.id.dialogGoTo_tv_progress));
        click(R.id.dialogGoTo_b_minus);
        assertEquals("Tabarakallazi", text(R.id.dialogGoTo_tv_surahName));
        click(R.id.dialogGoTo_b_ok);
        // Pager indexes count from the end of the book, so the expected index is 1325 minus the
        // entry's page number, here 1325 - 562 = 763.
        assertEquals(1325 - 562, Reader.pager(reader).getCurrentItem());

        // Each row is the checkbox id, the entry number to reach and that entry's page number.
        int[][] entries = {{R.id.dialogGoTo_cb_surah, 18, 293}, {R.id.dialogGoTo_cb_sajda, 14, 589}, {R.id.dialogGoTo_cb_manzil, 6, 446}};
        for (int[] entry : entries) {
            Reader.menu(reader, 1);
            view(entry[0]).performClick();
            ((SeekBar) view(R.id.dialogGoTo_seekbar)).setProgress(entry[1] - 2);
            // The seek bar is set to n - 2 and plus is pressed once, giving progress n - 1; for
            // the surah row 18 - 2 = 16 becomes 17, which the parah checks show is displayed as
            // entry 18, since a shown entry is progress plus one.
            click(R.id.dialogGoTo_b_plus);
            click(R.id.dialogGoTo_b_ok);
            assertEquals(1325 - entry[2], Reader.pager(reader).getCurrentItem());
        }
    }

    @Test
    public void setBookmarkSavesItInTheChosenFolder() {
        Reader.menu(reader, 5);
        ((EditText) view(R.id.dialogSetBookmark_et_enterBookmarkName)).setText("Start");
        click(R.id.dialogSetBookmark_b_ok);
        ListView folders = view(R.id.dialogChooseFolder_lv);
        assertEquals("Root", folders.getAdapter().getItem(0));
        folders.performItemClick(null, 0, 0);

        List<BookmarkModel> saved = new BookmarkHelper(reader).getAllBookmarks("Root");
        assertEquals(1, saved.size());
        assertEquals("Start", saved.get(0).getBookmarkName());
        assertEquals(600, saved.get(0).getPosition());
        // Pager index 600 maps to image 1325 - 600 = 725, so the bookmark stores the image path of
        // page 725 together with the index.
        assertEquals(Utils.APP_IMAGES_DIR + "725", saved.get(0).getImagePath());
    }

    @Test
    public void brightnessPreviewsOnTheWindowOkSavesAndCancelRestores() throws Exception {
        // With no saved setting the window starts from the system value, 128/255, about 0.5.
        assertEquals(0.5f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        Reader.menu(reader, 6);
        assertEquals("Brightness 50%", text(R.id.dialogBrightness_tv_brightness));
        click(R.id.dialogBrightness_b_brightnessPlus);
        // One plus step moves brightness by one percent, and the window is updated before OK is
        // pressed.
        assertEquals(0.51f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        click(R.id.dialogBrightness_b_cancel);
        assertEquals(0.5f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        Reader.menu(reader, 6);
        Screens.slideToEnd(view(R.id.dialogBrightness_seekbar_brightness));
        assertEquals("Brightness 100%", text(R.id.dialogBrightness_tv_brightness));
        click(R.id.dialogBrightness_b_brightnessMinus);
        click(R.id.dialogBrightness_b_ok);
        // From 100% one minus step gives 99%, saved as 0.99.
        assertEquals(0.99f, SharePreferUtils.getFloat(reader, "quran_setting_brightness", 0), 0.001f);
        MainIndexActivity other = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        // A MainIndexActivity built after OK applies the saved brightness to its own window.
        assertEquals(0.99f, other.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void savePageCopiesThePageAndOpenViewsIt() throws Exception {
        // Without this mapping the test cannot get image/jpeg for a .jpg file, and the type check
        // below would fail.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        Reader.menu(reader, 7);
        File[] saved = new File(Utils.APP_HOLY_QURAN_SAVE_IMAGES_DIR).listFiles();
        assertEquals(1, saved.length);
        // The copy's name is fourteen digits and .jpg, and its bytes must equal page image 725.
        assertTrue(saved[0].getName().matches("\\d{14}\\.jpg"));
        assertArrayEquals(Files.readAllBytes(new File(Utils.APP_IMAGES_DIR, "725").toPath()), Files.readAllBytes(saved[0].toPath()));

        click(R.id.dialogSavePage_b_open);
        Intent view = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved[0]), view.getData());
        assertEquals("image/jpeg", view.getType());
    }

    @Test
    public void sharePageSendsCopiesOfTheCheckedPages() throws Exception {
        Reader.menu(reader, 8);
        // The next page checkbox is ticked first, yet the streams below come as 724 then 725:
        // index 601 shows 1325 - 601 = 724, the current page shows 725.
        view(R.id.dialogSharePage_cb_nextPage).performClick();
        view(R.id.dialogSharePage_cb_thisPage).performClick();
        click(R.id.dialogSharePage_b_ok);

        Intent send = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        String[] pages = {"724", "725"};
        for (int i = 0; i < 2; i++) {
            File copy = new File(Utils.APP_HOLY_QURAN_SHARE_IMAGES_DIR, pages[i] + ".jpg");
            // Each shared uri is a .jpg copy in the share folder whose bytes equal the page image.
            assertEquals(Uri.fromFile(copy), streams.get(i));
            assertArrayEquals(Files.readAllBytes(new File(Utils.APP_IMAGES_DIR, pages[i]).toPath()), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void rateUsOpensTheStoreElseTheWebPage() {
        Reader.menu(reader, 10);
        click(R.id.dialogRateThisApp_b_ok);
        // Without activity checking, the first intent with the market uri is recorded as started.
        assertEquals(Uri.parse("market://details?id=com.elravia"), shadowOf(reader).getNextStartedActivity().getData());

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(reader.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(reader.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here starting an activity needs one that resolves: only the browser handles http
        // VIEW, so the market uri cannot resolve and the web page uri must be used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Reader.menu(reader, 10);
        click(R.id.dialogRateThisApp_b_ok);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.elravia"), shadowOf(reader).getNextStartedActivity().getData());
    }
}
