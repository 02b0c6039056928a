package com.alretec.eyebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.puzzle.ExerciseCatalog.ExerciseType;
import app.puzzle.Navigator;
import app.puzzle.Point;
import app.puzzle.Utils;
import app.ui.widget.CircleArcView;
import app.ui.widget.LineArrayView;
import app.ui.widget.PolygonLinesView;
import app.ui.widget.SpinnerView;

/** J3: ZIGZAG, LEAF, STAR, FLOWER, LINES and ILLUSION from their start to the hand-over. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseWidgetsTest {
    EyeExcercise ex;

    @Before public void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Back stops the exercise; its last threads are woken so that none outlives the test. */
    @After public void leave() throws Exception {
        if (ex == null) return;
        ex.onBackPressed();
        for (int i = 0; i < 50 && !exerciseThreads().isEmpty(); i++) step();
    }

    /** Clicks row `row` of the list on main-screen tab `tab` and returns the intent it starts. */
    static Intent clickRow(int tab, int listId, int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        View pager = main.findViewById(R.id.pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        View list = main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        ((RecyclerView) list.findViewById(listId)).getChildAt(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Threads that were there before the exercise started; they are left alone. */
    private static Set<Thread> before = new HashSet<>();

    /** Starts EyeExcercise with the intent given, presses OK on the instructions, lets it start. */
    static EyeExcercise startAndOk(Intent intent) throws InterruptedException {
        before = new HashSet<>(Thread.getAllStackTraces().keySet());
        EyeExcercise ex = Robolectric.buildActivity(EyeExcercise.class, intent).setup().get();
        ex.findViewById(R.id.test_ok_button).performClick();
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            long until = System.currentTimeMillis() + 5000;
            while (!before.contains(t) && !settled(t) && System.currentTimeMillis() < until) Thread.sleep(1);
        }
        ShadowLooper.idleMainLooper();
        return ex;
    }

    /** Opens the exercise the way Navigator.openGame does. */
    static EyeExcercise open(ExerciseType type) throws InterruptedException {
        android.app.Activity main = Robolectric.buildActivity(android.app.Activity.class).get();
        Navigator.openGame(main, type);
        return startAndOk(shadowOf(main).getNextStartedActivity());
    }

    private static final String FRAGMENT = "app.exercise.ui.ExerciseFragment";

    static List<Thread> exerciseThreads() {
        List<Thread> found = new ArrayList<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            if (!before.contains(t) && Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(FRAGMENT))) found.add(t);
        });
        return found;
    }

    /** True while the thread sits in one of the app's own this.wait(ms) calls. */
    static boolean inAppWait(Thread t) {
        StackTraceElement[] stack = t.getStackTrace();
        int i = 0;
        while (i < stack.length && stack[i].getClassName().equals("java.lang.Object")) i++;
        return i > 0 && i < stack.length && stack[i].getClassName().startsWith(FRAGMENT);
    }

    /** True once the thread has ended, or waits in the app's code or outside it with nothing left to run. */
    static boolean settled(Thread t) {
        if (t.isInterrupted()) return false;
        if (inAppWait(t)) return true;
        return t.getState() != Thread.State.RUNNABLE
                && Arrays.stream(t.getStackTrace()).noneMatch(f -> f.getClassName().startsWith(FRAGMENT));
    }

    /**
     * Cuts short the current timed wait of each exercise thread (the app logs the interruption and
     * goes on), lets it run to its next wait or its end, then runs what it posted to the UI.
     */
    static void step() throws InterruptedException {
        for (Thread t : exerciseThreads()) {
            if (!inAppWait(t)) continue;
            t.interrupt();
            long until = System.currentTimeMillis() + 5000;
            while (!settled(t) && System.currentTimeMillis() < until) Thread.sleep(1);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Steps until the post view (practice again / done) is shown; returns the steps taken. */
    static int runToPostView(EyeExcercise ex, int max) throws InterruptedException {
        for (int i = 1; i <= max; i++) {
            step();
            if (ex.findViewById(R.id.btnPractice) != null) return i;
        }
        throw new AssertionError("no post view after " + max + " steps");
    }

    /** The exercise's own frame (layout multimedia). */
    static FrameLayout frame(EyeExcercise ex) {
        return (FrameLayout) ((ViewGroup) ex.findViewById(R.id.container)).getChildAt(0);
    }

    private void assertLitEye(int lit) {
        int[] eyes = {R.id.topeye, R.id.lefteye, R.id.bottom, R.id.righteye};
        for (int i = 0; i < 4; i++)
            assertEquals("eye " + i, i == lit ? View.VISIBLE : View.INVISIBLE, ex.findViewById(eyes[i]).getVisibility());
    }

    @Test public void zigzagLightsTheFourEyesInTurnThenHandsOver() throws Exception {
        ex = open(ExerciseType.ZIGZAG);
        assertEquals(View.VISIBLE, ex.findViewById(R.id.patternImage).getVisibility());
        assertLitEye(-1);
        step();
        assertLitEye(0);
        step();
        assertLitEye(1);
        step();
        assertLitEye(2);
        runToPostView(ex, 400);
    }

    @Test public void leafTurnsTheSpinnerThenHandsOver() throws Exception {
        ex = open(ExerciseType.LEAF);
        step();
        View first = frame(ex).getChildAt(0);
        assertTrue(first instanceof SpinnerView);
        step();
        assertNotSame(first, frame(ex).getChildAt(0));
        assertTrue(frame(ex).getChildAt(0) instanceof SpinnerView);
        runToPostView(ex, 200);
    }

    @Test public void starMovesItsMarkerAlongTheStarThenHandsOver() throws Exception {
        ex = open(ExerciseType.STAR);
        Point[] points = Utils.buildCircle(22.5f, 0, Utils.getScreenHeight(ex), Utils.getScreenWidth(ex), Utils.getScreenWidth(ex) / 2);
        int margin = Utils.dpToPx(20, ex);
        for (int index : new int[]{12, 3, 10}) { // each step goes seven points on
            FrameLayout frame = frame(ex);
            assertEquals(2, frame.getChildCount());
            assertTrue(frame.getChildAt(0) instanceof PolygonLinesView);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getChildAt(1).getLayoutParams();
            assertEquals((int) points[index].x - margin, lp.leftMargin);
            assertEquals((int) points[index].y - margin, lp.topMargin);
            step();
        }
        runToPostView(ex, 200);
    }

    @Test public void flowerCountsDownThenHandsOver() throws Exception {
        ex = open(ExerciseType.FLOWER);
        assertTrue(frame(ex).getChildAt(0) instanceof CircleArcView);
        assertEquals(1, runToPostView(ex, 5));
    }

    @Test public void linesShowsSixLineScreensThenHandsOver() throws Exception {
        ex = open(ExerciseType.LINES);
        View first = frame(ex).getChildAt(0);
        assertTrue(first instanceof LineArrayView);
        step();
        assertNotSame(first, frame(ex).getChildAt(0));
        assertEquals(5, runToPostView(ex, 10));
    }

    /** Leaving mid-way ends the exercise: no post view opens afterwards. */
    @Test public void backStopsTheExerciseWithoutAHandOver() throws Exception {
        EyeExcercise flower = open(ExerciseType.FLOWER);
        flower.onBackPressed();
        step();
        assertNull(flower.findViewById(R.id.btnPractice));
        assertTrue(flower.isFinishing());
    }

    @Test public void illusionFromTheGamesListPagesThroughTenMoves() throws Exception {
        ex = startAndOk(clickRow(2, R.id.gamesList, 2));
        ViewPager pager = ex.findViewById(R.id.plates_viewpager);
        assertEquals(10, pager.getAdapter().getCount());
        ImageView move = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.moveImg);
        assertEquals(R.drawable.six_move, shadowOf(move.getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(9);
        ShadowLooper.idleMainLooper();
        move = ((Fragment) pager.getAdapter().instantiateItem(pager, 9)).getView().findViewById(R.id.moveImg);
        assertEquals(R.drawable.fan, shadowOf(move.getDrawable()).getCreatedFromResId());
    }
}
