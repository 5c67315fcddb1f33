/*
 * Tests touch handling on the reader's page image through the gestures Reader builds. Taps on the
 * left or right side of the page turn it, and a double tap toggles the action bar. A pinch zooms
 * the page; while it is zoomed a swipe across the pager pans the page instead of turning it. After
 * the tests zoom out fully, the same swipe turns the page again. Pager indexes fall by one for a
 * left-side tap and rise by one for a right-side tap.
 */
package com.elravia;

import android.graphics.Matrix;
import android.view.View;

import com.elravia.Activities.QuranActivity;
import com.elravia.imageviewzoom.ImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The page view's taps, pinch zoom, panning and paging while zoomed. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

    @Before
    public void pages() throws Exception {
        Screens.freshStorage();
        Screens.installPages();
    }

    /**
     * getValues copies the 3x3 image matrix row by row into nine floats. The tests read the
     * horizontal scale at MSCALE_X and the vertical offset at MTRANS_Y.
     */
    private static float[] matrix(ImageViewTouch image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void tapsTurnPagesAndDoubleTapTogglesTheActionBar() throws Exception {
        // A tap at a quarter of the width takes the index from 600 down to 599, and a tap at three
        // quarters takes it back up to 600.
        QuranActivity reader = Reader.open(600);
        ImageViewTouch image = Reader.currentImage(reader);
        Reader.tap(image, image.getWidth() * 0.25f, 100);
        assertEquals(599, Reader.pager(reader).getCurrentItem());
        // Idling lets the page change settle, so that currentImage finds the page now on screen
        // and not the one that is sliding out.
        Screens.idleFor(1000);
        image = Reader.currentImage(reader);
        Reader.tap(image, image.getWidth() * 0.75f, 100);
        assertEquals(600, Reader.pager(reader).getCurrentItem());

        Screens.idleFor(1000);
        View actionBar = reader.findViewById(R.id.actionbar);
        // A double tap hides the action bar without turning the page, and a second double tap
        // shows it again.
        Reader.doubleTap(Reader.currentImage(reader), 100, 100);
        assertEquals(View.GONE, actionBar.getVisibility());
        assertEquals(600, Reader.pager(reader).getCurrentItem());
        Reader.doubleTap(Reader.currentImage(reader), 100, 100);
        assertEquals(View.VISIBLE, actionBar.getVisibility());
    }

    @Test
    public void withScreenTapsOffATapDoesNothing() throws Exception {
        // The preference is written before the reader opens so that it applies from the start.
        Reader.setting("check_box_enable_screen_taps_new", false);
        QuranActivity reader = Reader.open(600);
        ImageViewTouch image = Reader.currentImage(reader);
        // x = 10 is inside the left quarter, where a tap would turn the page if screen taps were
        // on.
        Reader.tap(image, 10, 100);
        Reader.doubleTap(image, 10, 100);
        assertEquals(600, Reader.pager(reader).getCurrentItem());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.actionbar).getVisibility());
    }

    @Test
    public void pinchZoomStopsPagingAndDragPansTheZoomedPage() throws Exception {
        QuranActivity reader = Reader.open(600);
        ImageViewTouch image = Reader.currentImage(reader);
        float cx = image.getWidth() / 2f, cy = image.getHeight() / 2f;
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // The first pinch goes to the window's decor view at window coordinates, so it passes
        // through the pager first. The fingers spread from 180 to 310 pixels, and the index
        // staying at 600 shows the pager did not treat it as a swipe.
        Reader.pinch(reader.getWindow().getDecorView(), at[0] + cx, at[1] + cy, 180, 310);
        Screens.idleFor(1000);
        assertTrue(matrix(image)[Matrix.MSCALE_X] > 1.3f);
        assertEquals(600, Reader.pager(reader).getCurrentItem());
        for (int i = 0; i < 4; i++) {
            // More pinches sent straight to the image push the scale to 4, and it stays there.
            Reader.pinch(image, cx, cy, 180, 310);
        }
        assertEquals(4, matrix(image)[Matrix.MSCALE_X], 0.01f);

        // A right-to-left swipe across the zoomed page does not page: the index stays at 600.
        Reader.drag(Reader.pager(reader), 300, cy, 200, cy, 100, cy, 20, cy);
        Screens.idleFor(1000);
        assertEquals(600, Reader.pager(reader).getCurrentItem());

        float top = matrix(image)[Matrix.MTRANS_Y];
        // A 60 pixel drag down moves the page. A scroll with a distance of -1500 then pulls it
        // down until its top is held at offset 0.
        Reader.drag(image, cx, cy, cx, cy + 20, cx, cy + 40, cx, cy + 60);
        assertNotEquals(top, matrix(image)[Matrix.MTRANS_Y], 0.5f);
        image.onScroll(null, null, 0, -1500);
        assertEquals(0, matrix(image)[Matrix.MTRANS_Y], 0.5f);

        for (int i = 0; i < 5; i++) {
            // Five inward pinches bring the scale back to 1, after which the same swipe turns to
            // index 601.
            Reader.pinch(image, cx, cy, 310, 180);
        }
        assertEquals(1, matrix(image)[Matrix.MSCALE_X], 0.01f);
        Reader.drag(Reader.pager(reader), 300, cy, 200, cy, 100, cy, 20, cy);
        Screens.idleFor(1000);
        assertEquals(601, Reader.pager(reader).getCurrentItem());
    }
}
