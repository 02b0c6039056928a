/*
 * Checks that a PointMover whose anchor has run far past an edge during a long gap turns straight
 * back toward the center, in both the vertical and the horizontal mirror mode.
 */
package app.ui.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** EYEMOVE: the mirror's anchor bounces between its edges. */
@RunWith(RobolectricTestRunner.class)
public class PointMoverTest {

    /**
     * The mover is driven only through this clock, by idling the main looper.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test public void anchorCarriedPastAnEdgeByALongGapHeadsStraightBack() {
        PointF center = new PointF(300, 300);
        for (MirrorView.MirrorMode mode : new MirrorView.MirrorMode[]{MirrorView.MirrorMode.TOPDOWN, MirrorView.MirrorMode.LEFTRIGHT}) {
            PointMover mover = new PointMover();
            advance(5000); // 550 px at 110 px/s: far past the edge 200 px from the center
            PointF p = mover.nextPoint(center, 250, 100, mode);
            float last = mode == MirrorView.MirrorMode.TOPDOWN ? p.y : p.x;
            // The center at 300 plus 550 px is 850, so the first point is still out past the edge
            // at 500.
            assertTrue(last > 800);
            for (int frame = 0; frame < 100; frame++) {
                advance(50);
                p = mover.nextPoint(center, 250, 100, mode);
                float now = mode == MirrorView.MirrorMode.TOPDOWN ? p.y : p.x;
                // Every 50 ms frame must move strictly back toward the center, so the anchor
                // neither keeps going outward nor turns around again within these 5 s.
                assertTrue(mode + " frame " + frame + ": " + now, now < last);
                last = now;
            }
        }
    }
}
