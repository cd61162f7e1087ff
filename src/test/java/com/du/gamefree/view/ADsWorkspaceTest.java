/*
 * Drives ADsWorkspace with synthetic touch events on a 720-pixel-wide layout holding three child
 * views, and checks that pages snap. Each 400-pixel drag to the left moves one page forward, and a
 * drag to the right moves one page back. Once the scroll has settled, a fresh down-and-move shifts
 * the scroll by exactly the finger's travel. pageWidth, pageCount and currentPage are set and read
 * as fields.
 */
package com.du.gamefree.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADsWorkspaceTest {
    private static final int WIDTH = 720;

    private static void touch(ADsWorkspace workspace, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. y stays at 50 and meta state is 0, so only x
        // varies between events.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 50, 0);
        workspace.dispatchTouchEvent(event);
        // recycle returns the event to MotionEvent's pool once the workspace has handled it.
        event.recycle();
    }

    /** Drags from fromX to toX in steps and lifts the finger, then lets the scroll run out. */
    private static void drag(ADsWorkspace workspace, float fromX, float toX) {
        touch(workspace, MotionEvent.ACTION_DOWN, fromX);
        for (int i = 1; i <= 4; i++) {
            // Four evenly spaced moves. For 600 to 200 the moves land at 500, 400, 300 and 200.
            touch(workspace, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4);
        }
        touch(workspace, MotionEvent.ACTION_UP, toX);
        // Running the main looper for one second of virtual time lets the snapping scroll finish
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void stepsForwardAndBackAndTakesTheNextTouch() {
        ADsWorkspace workspace = new ADsWorkspace(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) {
            workspace.addView(new View(RuntimeEnvironment.getApplication()));
        }
        workspace.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        workspace.layout(0, 0, WIDTH, 100);
        // pageWidth is set by hand to the measured width, so one page is 720 pixels of scroll.
        workspace.pageWidth = WIDTH;
        // pageCount starts at 1 here, and the test expects 2 after the three drags.
        workspace.pageCount = 1;

        drag(workspace, 600, 200);
        // One leftward drag ends one page in, at scroll 720.
        assertEquals(WIDTH, workspace.getScrollX());
        assertEquals(1, workspace.currentPage);

        drag(workspace, 600, 200);
        assertEquals(2 * WIDTH, workspace.getScrollX());
        assertEquals(2, workspace.currentPage);

        drag(workspace, 100, 500);
        // The rightward drag, 100 to 500, steps back one page to 720.
        assertEquals(WIDTH, workspace.getScrollX());
        assertEquals(1, workspace.currentPage);
        assertEquals(2, workspace.pageCount);

        // The finished scroll lets the next touch move the pages again.
        touch(workspace, MotionEvent.ACTION_DOWN, 600);
        touch(workspace, MotionEvent.ACTION_MOVE, 550);
        // Without an ACTION_UP the workspace does not snap. The 50-pixel move from 600 to 550 is
        // added straight to the scroll, giving 770.
        assertEquals(WIDTH + 50, workspace.getScrollX());
    }
}
