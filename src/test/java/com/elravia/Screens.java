package com.elravia;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravia.DownloadManager.UnarchIntentService;
import com.elravia.Utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.PageArchiveServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for tests and the start: launches activities as the system would, grants
 * the permissions they ask for, runs the main looper, and reads what is on the screen.
 */
public class Screens {

    /** A fresh install: shared storage mounted, the app's folder on it gone. */
    public static void freshStorage() {
        // The mounted state lets the app's storage checks pass. Only the parent of the app folder
        // is created again, so the app finds no folder of its own, as on a first run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Utils.APP_HOLY_QURAN_DIR);
        delete(dir);
        dir.getParentFile().mkdirs();
    }

    /**
     * The page bytes are built on the first call and reused by every later call in this JVM. Slot
     * 0 stays empty so that a page number indexes the array directly.
     */
    private static byte[][] pages;

    /**
     * The 1325 pages as the stand-in archive's unpacking leaves them: files "1" ... "1325", beside
     * the saved-images folder that the first run makes.
     */
    public static void installPages() throws IOException {
        if (pages == null) {
            pages = new byte[PageArchiveServer.PAGES + 1][];
            for (int page = 1; page <= PageArchiveServer.PAGES; page++) {
                pages[page] = PageArchiveServer.page(page);
            }
        }
        // The saved-images folder is made too, beside the page files.
        File images = new File(Utils.APP_IMAGES_DIR);
        images.mkdirs();
        new File(Utils.APP_HOLY_QURAN_SAVE_IMAGES_DIR).mkdirs();
        for (int page = 1; page <= PageArchiveServer.PAGES; page++) {
            // Each file is named by its page number alone, with no extension.
            try (OutputStream out = new FileOutputStream(new File(images, String.valueOf(page)))) {
                out.write(pages[page]);
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has children.
     * listFiles gives null for a plain file or a missing path, which ends the recursion. A failed
     * delete is not reported.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The device's downloads provider, which DownloadManager needs, installed and enabled. */
    public static void installDownloadsProvider() {
        // The provider is only registered as an installed package; no provider code runs.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = DOWNLOADS;
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = DOWNLOADS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    public static final String DOWNLOADS = "com.android.providers.downloads";

    /**
     * Plays DownloadManager's fetch of the latest enqueued request: asks the page-archive server
     * for the request's URL, writes the archive to the request's destination and marks it done.
     * With ok false the download fails instead.
     */
    public static void serveDownload(boolean ok) throws IOException {
        // The destination is a file Uri, and its path names the file that receives the archive.
        ShadowDownloadManager.ShadowRequest request = latestRequest();
        if (ok) {
            File destination = new File(request.getDestination().getPath());
            try (OutputStream out = new FileOutputStream(destination)) {
                PageArchiveServer.writeArchive(request.getUri().toString(), out);
            }
            // Total size and bytes so far are both set to the file's length, so the download reads
            // as complete.
            request.setTotalSize(destination.length());
            request.setBytesSoFar(destination.length());
        }
        // A failed download gets only the failed status; nothing is written.
        request.setStatus(ok ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
    }

    /** The download that the app enqueued last. */
    public static ShadowDownloadManager.ShadowRequest latestRequest() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        DownloadManager.Request latest = null;
        // Scans ids 0 to 999 and keeps the request with the highest id, which is the one enqueued
        // last. Requests with ids of 1000 or more are not seen.
        for (long id = 0; id < 1000; id++) {
            latest = shadow.getRequest(id) != null ? shadow.getRequest(id) : latest;
        }
        return shadowOf(latest);
    }

    /** Runs the service that the app last started, as Android would. */
    public static void runStartedService() {
        // Waits because the app may start the service from work that is still running.
        // peekNextStartedService leaves the intent queued, and getNextStartedService then takes
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // handleIntent runs the service's work on this thread before returning. The idle
        // afterwards runs what that work posted to the main looper.
        Robolectric.buildIntentService(UnarchIntentService.class, intent).create().handleIntent();
        idle();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        // Allows up to 1000 rounds of draining the main looper and sleeping 10 ms, about ten
        // seconds. The sleep gives other threads time to post their results.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            // On time-out, the texts of any dialog on top show where the app stopped.
            throw new AssertionError("Timed out on " + (dialog() == null ? "no dialog" : texts(dialog().getWindow().getDecorView())));
        }
    }

    /** Starts the activity that the app last asked for, or null when it asked for none. */
    public static Activity startNext() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // one and null once the queue is empty.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent).get();
    }

    /** Starts the activity that the manifest's launcher intent resolves to, as Android does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity that an intent names or resolves to, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // An intent that names only an action is resolved from the manifest's filters, as the
        // system would. MATCH_DEFAULT_ONLY keeps only filters with the DEFAULT category.
        if (intent.getComponent() == null) {
            intent.setComponent(app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .getComponentInfo().getComponentName());
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Grants what the activity last asked for and tells it so. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, which is PERMISSION_GRANTED for every permission asked.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    public static void idle() {
        // idle runs the tasks that are already due without moving the clock. idleFor moves the
        // clock ahead, so delayed tasks within that time run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog showing on top, or null. */
    public static Dialog dialog() {
        // The latest dialog may already be dismissed, so only one that is still showing is
        // returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of a view tree, buttons in brackets, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are invisible or gone are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text are skipped. Button texts are bracketed, so a Yes button reads
        // "[Yes]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            texts.add(view instanceof Button ? "[" + text + "]" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The colours of the bitmap an image view shows. */
    public static Set<Integer> colours(ImageView view) {
        // Reads every pixel of the bitmap. The cast fails unless the view holds a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        return colours;
    }

    /** Which screen shows, and the texts of any dialog over it. */
    public static String describe(Activity activity) {
        String screen = "Screen: " + activity.getClass().getSimpleName();
        Dialog dialog = dialog();
        // The result is the screen line alone, or that line plus one dialog line whose texts are
        // joined by " | ".
        return dialog == null ? screen : screen + "\nDialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView()));
    }

    /**
     * A finger on the dialog's window pressed at the view's left edge and slid past its right end,
     * as a user drags a seekbar: a squeezed view is missed.
     */
    public static void slideToEnd(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The drag runs at the view's vertical centre. It starts one pixel inside the left edge
        // and passes the middle to reach the right edge. It is sent to the decor view so that
        // hit-testing decides which view receives it.
        float y = at[1] + view.getHeight() / 2f;
        Reader.drag(dialog().getWindow().getDecorView(), at[0] + 1, y, at[0] + view.getWidth() / 2f, y, at[0] + view.getWidth(), y);
    }

    /** Clicks the button with this text in the dialog on top. */
    public static void clickInDialog(String text) {
        // Clicks the first visible button whose text matches exactly. Idling then runs what the
        // click posted.
        for (Button button : buttons(dialog().getWindow().getDecorView())) {
            if (button.getText().toString().equals(text)) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No button " + text + " in " + texts(dialog().getWindow().getDecorView()));
    }

    private static List<Button> buttons(View view) {
        List<Button> buttons = new ArrayList<>();
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            buttons.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return buttons;
    }
}
