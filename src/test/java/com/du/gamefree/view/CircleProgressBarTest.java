/*
 * Lays a CircleProgressBar out at (100,50)-(140,90), a 40-by-40 box offset from its parent's
 * corner, and records the oval of every arc drawProgress draws through a Canvas that only collects
 * them. A sum of 40 for left plus right and for top plus bottom means the ring is centred at
 * (20,20) in the view's own coordinates. Parent coordinates would give sums of 240 and 140.
 */
package com.du.gamefree.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ring of a progress view placed away from its parent's corner. */
@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    @Test
    public void ringIsDrawnInTheViewsOwnBounds() {
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), null);
        bar.layout(100, 50, 140, 90);
        List<RectF> arcs = new ArrayList<>();
        bar.drawProgress(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                // The oval is copied in case drawProgress reuses one RectF for several arcs.
                arcs.add(new RectF(oval));
            }
        });
        RectF ring = arcs.get(0);
        assertEquals(40f, ring.left + ring.right, 0f);
        assertEquals(40f, ring.top + ring.bottom, 0f);
    }
}
