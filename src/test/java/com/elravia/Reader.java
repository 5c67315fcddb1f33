/*
 * Helps the reader tests open QuranActivity, find the page on screen and build touch gestures.
 * Gestures are MotionEvents dispatched straight to a view. Between events the helpers idle the
 * main looper for set times, so gesture detectors see realistic gaps: a single tap is told apart
 * from a double tap by waiting past the double-tap timeout. Every gesture ends with that wait, so
 * the next gesture starts fresh.
 */
package com.elravia;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.elravia.Activities.QuranActivity;
import com.elravia.imageviewzoom.ImageViewTouch;
import com.elravia.imageviewzoom.MyViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the reader on the stand-in's pages, and finds and touches its current page. */
public class Reader {

    /**
     * The highest pager index. The tests see the reader open here when neither the intent nor a
     * saved page names one.
     */
    public static final int TOTAL = 1324;

    /** The reader at the given pager index, or with no index when it is -1. */
    public static QuranActivity open(int index) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuranActivity.class);
        // The value -1 means the intent carries no index, so the reader has to pick its own start
        // page.
        if (index != -1) {
            intent.putExtra("key_page_index", index);
        }
        QuranActivity reader = Robolectric.buildActivity(QuranActivity.class, intent).setup().get();
        // Idling for 200 ms runs the work posted during start-up, such as the pager's layout,
        // before the tests read it.
        Screens.idleFor(200);
        return reader;
    }

    /** Opens the index menu by its icon and picks the entry at this position. */
    public static void menu(QuranActivity reader, int entry) {
        reader.findViewById(R.id.menu).performClick();
        ListView menu = Screens.dialog().findViewById(R.id.dialogIndexMenuMain_lv);
        // The click is made with no view: only the position is used to pick the entry. Idling then
        // runs what the click posted.
        menu.performItemClick(null, entry, 0);
        Screens.idle();
    }

    public static void setting(String key, boolean value) {
        // commit writes synchronously, so a reader opened right after reads the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    public static MyViewPager pager(QuranActivity reader) {
        return reader.findViewById(R.id.viewPager);
    }

    /** The page layout that the pager shows now. */
    public static View currentPage(QuranActivity reader) {
        // The pager keeps neighbouring pages as children. The child whose left edge equals the
        // pager's scroll offset is the one filling the screen.
        MyViewPager pager = pager(reader);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No child matches while a page change is still sliding, which is why the tests idle
        // before looking.
        throw new AssertionError("No page at " + pager.getCurrentItem());
    }

    public static ImageViewTouch currentImage(QuranActivity reader) {
        return currentPage(reader).findViewById(R.id.ivtPage);
    }

    /** A finger's tap on the view at (x, y), and the wait that tells it from a double tap. */
    public static void tap(View view, float x, float y) {
        touch(view, x, y);
        // Waiting 50 ms past the double-tap timeout lets the detector confirm a single tap before
        // anything else happens.
        Screens.idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    public static void doubleTap(View view, float x, float y) {
        touch(view, x, y);
        // The second touch comes 50 ms after the first one ends, inside the timeout, so the two
        // count as one double tap.
        Screens.idleFor(50);
        touch(view, x, y);
        Screens.idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** Two fingers on the view spreading from one span to another about (x, y). */
    public static void pinch(View view, float x, float y, float fromSpan, float toSpan) {
        // Every event in the pinch shares this down time, so together they form one gesture.
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, x - fromSpan / 2, y);
        // The second finger goes down. Its pointer index, 1, is shifted into the action bits.
        send(view, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - fromSpan / 2, y, x + fromSpan / 2, y);
        float span = fromSpan;
        for (int step = 1; step <= 10; step++) {
            // The span moves in ten equal steps. From 180 to 310, step 1 gives 193 and step 10
            // gives 310. Both fingers stay centred on x.
            span = fromSpan + (toSpan - fromSpan) * step / 10;
            Screens.idleFor(10);
            send(view, down, MotionEvent.ACTION_MOVE, x - span / 2, y, x + span / 2, y);
        }
        // The second finger lifts at the final span, and then the first finger lifts alone.
        send(view, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - span / 2, y, x + span / 2, y);
        send(view, down, MotionEvent.ACTION_UP, x - span / 2, y);
        Screens.idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** One finger pressed at the first point, moved through the others and lifted. */
    public static void drag(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Every pair after the first point is a move, 10 ms apart. The arguments must come in x, y
        // pairs: an odd count fails on xy[i + 1].
        for (int i = 2; i < xy.length; i += 2) {
            Screens.idleFor(10);
            send(view, down, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        // The finger lifts at the last point given.
        send(view, down, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        Screens.idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** A touch event with one pointer for each (x, y) pair. */
    private static void send(View view, long down, int action, float... xy) {
        // Pointer ids match their indexes 0..count-1, as the pointer-index bits in pinch's actions
        // expect.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Each event keeps the gesture's down time and takes the current uptime as its event time,
        // so moves are stamped with the time advanced by the idles between them. It carries no
        // meta or button state and comes from the touchscreen.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One finger goes down and up at the same point, the up stamped 20 ms after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Screens.idleFor(20);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }
}
