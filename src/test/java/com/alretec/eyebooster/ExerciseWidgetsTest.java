/*
 * Opens the exercises whose screens are built from custom widgets, presses OK, and advances them
 * with step. Each test checks the first frames, then uses runToPostView to confirm the post view
 * comes within a bound. The field ex holds the exercise that @After must stop; tests that end
 * their activity themselves leave it null. MediaPlayer gets fixed media info so the sounds the
 * exercises play can prepare under Robolectric.
 */
package com.alretec.eyebooster;

import static com.alretec.eyebooster.ExerciseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import app.puzzle.ExerciseCatalog.ExerciseType;
import app.puzzle.Point;
import app.puzzle.Utils;
import app.ui.widget.*;
import java.util.ArrayList;
import java.util.List;

/** ZIGZAG, LEAF, STAR, FLOWER, LINES and ILLUSION, their first steps and hand-over. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseWidgetsTest {
    /**
     * JUnit makes a new instance for each test, so this is null unless the test sets it.
     */
    EyeExcercise ex;

    @Before public void sound() {
        // Every data source reports a 100 ms duration and no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Back stops the exercise; its threads are woken so that none outlives the test. */
    @After public void leave() throws Exception {
        if (ex == null) return;
        ex.onBackPressed();
        runOut();
    }

    /**
     * The container's only child is the exercise layout, and index picks one of its children; an
     * index past the end gives null, which the STAR test relies on.
     */
    static View shown(EyeExcercise ex, int index) {
        return ((ViewGroup) ((ViewGroup) ex.findViewById(R.id.container)).getChildAt(0)).getChildAt(index);
    }

    private void assertLitEye(int lit) {
        // Eye order is top, left, bottom, right; passing -1 expects all four to be invisible.
        int[] eyes = {R.id.topeye, R.id.lefteye, R.id.bottom, R.id.righteye};
        for (int i = 0; i < 4; i++)
            assertEquals("eye " + i, i == lit ? View.VISIBLE : View.INVISIBLE, ex.findViewById(eyes[i]).getVisibility());
    }

    @Test public void zigzagLightsTheFourEyesInTurnThenHandsOver() throws Exception {
        ex = startAndOk(intent(ExerciseType.ZIGZAG));
        assertEquals(View.VISIBLE, ex.findViewById(R.id.patternImage).getVisibility());
        assertNotNull(((ImageView) ex.findViewById(R.id.topeye)).getDrawable());
        assertLitEye(-1);
        for (int eye = 0; eye < 3; eye++) {
            step();
            assertLitEye(eye);
        }
        // 400 is an upper bound on steps, not the exact count.
        runToPostView(ex, 400);
    }

    @Test public void leafTurnsTheSpinnerThenHandsOver() throws Exception {
        ex = startAndOk(intent(ExerciseType.LEAF));
        step();
        View first = shown(ex, 0);
        assertTrue(first instanceof SpinnerView);
        step();
        assertTrue(shown(ex, 0) instanceof SpinnerView);
        // Each step puts in a new SpinnerView instance rather than changing the old one.
        assertNotSame(first, shown(ex, 0));
        runToPostView(ex, 200);
    }

    @Test public void leavingLeafInItsFirstPromptEndsItsThreadWithoutACrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on a worker thread would otherwise only be printed and the test would still
        // pass; collecting it makes the assertion below fail.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<EyeExcercise> c = start(intent(ExerciseType.LEAF));
            ok(c.get());
            // The activity is torn down right after OK, while LEAF is still in its first prompt.
            c.pause().stop().destroy();
            runOut();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test public void starMovesItsMarkerAlongTheStarThenHandsOver() throws Exception {
        ex = startAndOk(intent(ExerciseType.STAR));
        int w = Utils.getScreenWidth(ex);
        // Expected marker positions come from Utils.buildCircle with these arguments and the
        // screen's width and height.
        Point[] points = Utils.buildCircle(22.5f, 0, Utils.getScreenHeight(ex), w, w / 2);
        int margin = Utils.dpToPx(20, ex);
        // The indices wrap modulo 16: 12+7=19 becomes 3, then 3+7=10.
        for (int index : new int[]{12, 3, 10}) { // seven points on at each step
            assertTrue(shown(ex, 0) instanceof PolygonLinesView);
            assertNull(shown(ex, 2));
            FrameLayout.LayoutParams marker = (FrameLayout.LayoutParams) shown(ex, 1).getLayoutParams();
            // The marker's margins are the point minus 20dp, so its top-left corner sits 20dp up
            // and left of the point.
            assertEquals((int) points[index].x - margin, marker.leftMargin);
            assertEquals((int) points[index].y - margin, marker.topMargin);
            step();
        }
        runToPostView(ex, 200);
    }

    @Test public void flowerCountsDownThenHandsOver() throws Exception {
        ex = startAndOk(intent(ExerciseType.FLOWER));
        assertTrue(shown(ex, 0) instanceof CircleArcView);
        // One step is enough for FLOWER's countdown to reach the post view.
        assertEquals(1, runToPostView(ex, 5));
    }

    @Test public void linesShowsSixLineScreensThenHandsOver() throws Exception {
        ex = startAndOk(intent(ExerciseType.LINES));
        View first = shown(ex, 0);
        assertTrue(first instanceof LineArrayView);
        step();
        assertNotSame(first, shown(ex, 0));
        // With one step already taken, five more reach the post view after the line screens.
        assertEquals(5, runToPostView(ex, 10));
    }

    @Test public void backStopsTheExerciseWithoutAHandOver() throws Exception {
        EyeExcercise flower = startAndOk(intent(ExerciseType.FLOWER));
        flower.onBackPressed();
        // The step wakes the threads after back; the exercise must end without adding a post view.
        step();
        assertNull(flower.findViewById(R.id.btnPractice));
        assertTrue(flower.isFinishing());
    }

    @Test public void illusionFromTheGamesListPagesThroughTenMoves() throws Exception {
        // Tab 2 is the games tab; row 2 opens the illusion pages.
        ex = startAndOk(clickRow(2, R.id.gamesList, 2));
        ViewPager pager = ex.findViewById(R.id.plates_viewpager);
        assertEquals(10, pager.getAdapter().getCount());
        for (int[] page : new int[][]{{0, R.drawable.six_move}, {9, R.drawable.fan}}) {
            pager.setCurrentItem(page[0]);
            ShadowLooper.idleMainLooper();
            // instantiateItem hands back the fragment the pager already made for that page.
            View view = ((Fragment) pager.getAdapter().instantiateItem(pager, page[0])).getView();
            assertEquals(page[1], shadowOf(((ImageView) view.findViewById(R.id.moveImg)).getDrawable()).getCreatedFromResId());
        }
    }
}
