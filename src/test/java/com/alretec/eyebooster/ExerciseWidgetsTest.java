package com.alretec.eyebooster;

import static org.junit.Assert.*;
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
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.util.*;
import app.puzzle.ExerciseCatalog.ExerciseType;
import app.puzzle.Navigator;
import app.puzzle.Point;
import app.puzzle.Utils;
import app.ui.widget.*;

/** J3: ZIGZAG, LEAF, STAR, FLOWER, LINES and ILLUSION, their first steps and hand-over. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseWidgetsTest {
    private static final String FRAGMENT = "app.exercise.ui.ExerciseFragment";
    /** Threads there before the exercise started: left alone. */
    private static Set<Thread> before = new HashSet<>();
    EyeExcercise ex;

    @Before public void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Back stops the exercise; its threads are woken so that none outlives the test. */
    @After public void leave() throws Exception {
        if (ex == null) return;
        ex.onBackPressed();
        for (int i = 0; i < 50 && !exerciseThreads().isEmpty(); i++) step();
    }

    /** Clicks a row of the list on a main-screen tab; returns the intent it starts. */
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

    /** Starts EyeExcercise, presses OK on the instructions and lets the exercise start. */
    static EyeExcercise startAndOk(Intent intent) throws InterruptedException {
        before = new HashSet<>(Thread.getAllStackTraces().keySet());
        EyeExcercise ex = Robolectric.buildActivity(EyeExcercise.class, intent).setup().get();
        ex.findViewById(R.id.test_ok_button).performClick();
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) settle(t);
        ShadowLooper.idleMainLooper();
        return ex;
    }

    /** Opens the exercise the way Navigator.openGame does. */
    static EyeExcercise open(ExerciseType type) throws InterruptedException {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).get();
        Navigator.openGame(from, type);
        return startAndOk(shadowOf(from).getNextStartedActivity());
    }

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

    /** Waits until the thread has ended, sits in an app wait, or waits with no exercise work left. */
    static void settle(Thread t) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < until && (t.isInterrupted() || !inAppWait(t)
                && (t.getState() == Thread.State.RUNNABLE
                || Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(FRAGMENT))))) {
            Thread.sleep(1);
        }
    }

    /** Cuts short each exercise thread's current wait (the app logs it and goes on) and runs its next step. */
    static void step() throws InterruptedException {
        for (Thread t : exerciseThreads()) {
            if (!inAppWait(t)) continue;
            t.interrupt();
            settle(t);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Steps until the post view is shown; returns the steps taken. */
    static int runToPostView(EyeExcercise ex, int max) throws InterruptedException {
        for (int i = 1; i <= max; i++) {
            step();
            if (ex.findViewById(R.id.btnPractice) != null) return i;
        }
        throw new AssertionError("no post view after " + max + " steps");
    }

    static View shown(EyeExcercise ex, int index) {
        return ((ViewGroup) ((ViewGroup) ex.findViewById(R.id.container)).getChildAt(0)).getChildAt(index);
    }

    private void assertLitEye(int lit) {
        int[] eyes = {R.id.topeye, R.id.lefteye, R.id.bottom, R.id.righteye};
        for (int i = 0; i < 4; i++)
            assertEquals("eye " + i, i == lit ? View.VISIBLE : View.INVISIBLE, ex.findViewById(eyes[i]).getVisibility());
    }

    @Test public void zigzagLightsTheFourEyesInTurnThenHandsOver() throws Exception {
        ex = open(ExerciseType.ZIGZAG);
        assertEquals(View.VISIBLE, ex.findViewById(R.id.patternImage).getVisibility());
        assertNotNull(((ImageView) ex.findViewById(R.id.topeye)).getDrawable());
        assertLitEye(-1);
        for (int eye = 0; eye < 3; eye++) {
            step();
            assertLitEye(eye);
        }
        runToPostView(ex, 400);
    }

    @Test public void leafTurnsTheSpinnerThenHandsOver() throws Exception {
        ex = open(ExerciseType.LEAF);
        step();
        View first = shown(ex, 0);
        assertTrue(first instanceof SpinnerView);
        step();
        assertTrue(shown(ex, 0) instanceof SpinnerView);
        assertNotSame(first, shown(ex, 0));
        runToPostView(ex, 200);
    }

    @Test public void starMovesItsMarkerAlongTheStarThenHandsOver() throws Exception {
        ex = open(ExerciseType.STAR);
        int w = Utils.getScreenWidth(ex);
        Point[] points = Utils.buildCircle(22.5f, 0, Utils.getScreenHeight(ex), w, w / 2);
        int margin = Utils.dpToPx(20, ex);
        for (int index : new int[]{12, 3, 10}) { // seven points on at each step
            assertTrue(shown(ex, 0) instanceof PolygonLinesView);
            assertNull(shown(ex, 2));
            FrameLayout.LayoutParams marker = (FrameLayout.LayoutParams) shown(ex, 1).getLayoutParams();
            assertEquals((int) points[index].x - margin, marker.leftMargin);
            assertEquals((int) points[index].y - margin, marker.topMargin);
            step();
        }
        runToPostView(ex, 200);
    }

    @Test public void flowerCountsDownThenHandsOver() throws Exception {
        ex = open(ExerciseType.FLOWER);
        assertTrue(shown(ex, 0) instanceof CircleArcView);
        assertEquals(1, runToPostView(ex, 5));
    }

    @Test public void linesShowsSixLineScreensThenHandsOver() throws Exception {
        ex = open(ExerciseType.LINES);
        View first = shown(ex, 0);
        assertTrue(first instanceof LineArrayView);
        step();
        assertNotSame(first, shown(ex, 0));
        assertEquals(5, runToPostView(ex, 10));
    }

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
        for (int[] page : new int[][]{{0, R.drawable.six_move}, {9, R.drawable.fan}}) {
            pager.setCurrentItem(page[0]);
            ShadowLooper.idleMainLooper();
            View view = ((Fragment) pager.getAdapter().instantiateItem(pager, page[0])).getView();
            assertEquals(page[1], shadowOf(((ImageView) view.findViewById(R.id.moveImg)).getDrawable()).getCreatedFromResId());
        }
    }
}
