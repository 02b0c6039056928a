/*
 * Opens exercise screens under Robolectric the way the main screen's lists or Navigator do, then
 * drives the exercise's background threads one wait at a time. start records every thread already
 * alive, so later scans touch only threads created from then on. step interrupts each new thread
 * that sits in an ExerciseFragment wait and calls settle until it is waiting again or done. await
 * alternates between draining the main looper and settling threads, so work they post runs too.
 * Call start, or startAndOk, before step or await, because the recorded set decides which threads
 * are touched.
 */
package com.alretec.eyebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import java.util.*;
import app.puzzle.ExerciseCatalog.ExerciseType;
import app.puzzle.Navigator;

/**
 * Opens EyeExcercise as the app does and drives the exercise's worker threads, whose waits are
 * real. step cuts each wait short, then waits until every thread is back in its next wait or has
 * ended, and runs what they posted on the main looper.
 */
final class ExerciseTestSupport {
    /**
     * Class-name prefix that marks exercise code on a stack; startsWith also matches nested and
     * anonymous classes of the fragment.
     */
    private static final String FRAGMENT = "app.exercise.ui.ExerciseFragment";
    /** Threads there before the exercise started: left alone. */
    private static Set<Thread> before = new HashSet<>();

    /** Clicks a row of the list on a main-screen tab; returns the intent it starts. */
    static Intent clickRow(int tab, int listId, int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        View pager = main.findViewById(R.id.pager);
        // The pager is measured and laid out by hand at a fixed 1080x1920 so the RecyclerView lays
        // out its rows and getChildAt(row) has a child to click.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        // "android:switcher:<pagerId>:<position>" is the tag FragmentPagerAdapter gives each
        // page's fragment, so this finds the tab's page without going through the adapter.
        View list = main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        ((RecyclerView) list.findViewById(listId)).getChildAt(row).performClick();
        // The click only records the start under Robolectric, so callers build the target activity
        // from the returned intent themselves.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The intent Navigator.openGame starts for the exercise. */
    static Intent intent(ExerciseType type) {
        // An unstarted activity is enough here: it only serves as the Context whose shadow records
        // the intent.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        Navigator.openGame(from, type);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts EyeExcercise; from here on only threads started after this are touched. */
    static ActivityController<EyeExcercise> start(Intent intent) throws InterruptedException {
        // The snapshot is taken before setup, so threads that onCreate or onResume start count as
        // the exercise's; it also replaces the set left by an earlier test.
        before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<EyeExcercise> c = Robolectric.buildActivity(EyeExcercise.class, intent).setup();
        await();
        return c;
    }

    static EyeExcercise startAndOk(Intent intent) throws InterruptedException {
        EyeExcercise ex = start(intent).get();
        ok(ex);
        return ex;
    }

    static Fragment tag(EyeExcercise ex, String tag) {
        return ex.getFragmentManager().findFragmentByTag(tag);
    }

    /** Presses OK on the instructions and lets the exercise start. */
    static void ok(EyeExcercise ex) throws InterruptedException {
        tag(ex, "preview").getView().findViewById(R.id.test_ok_button).performClick();
        await();
    }

    private static List<Thread> exerciseThreads() {
        List<Thread> found = new ArrayList<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            // A thread counts only while it is new and still has an exercise frame on its stack,
            // so a thread that has finished drops out, which is what runOut waits for.
            if (!before.contains(t) && Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(FRAGMENT))) found.add(t);
        });
        return found;
    }

    /** True while the thread sits in one of the app's own this.wait(ms) calls. */
    private static boolean inAppWait(Thread t) {
        StackTraceElement[] stack = t.getStackTrace();
        int i = 0;
        while (i < stack.length && stack[i].getClassName().equals("java.lang.Object")) i++;
        return i > 0 && i < stack.length && stack[i].getClassName().startsWith(FRAGMENT);
    }

    /** Waits until the thread has ended, sits in an app wait, or waits with no exercise work left. */
    private static void settle(Thread t) throws InterruptedException {
        // A five-second cap keeps a thread that never settles from hanging the test; when it runs
        // out, the method returns without failing.
        long until = System.currentTimeMillis() + 5000;
        // Polling goes on while the interrupt flag is still unconsumed, or while the thread is
        // outside an app wait and either runnable or still in exercise code; a thread that has
        // ended has an empty stack and stops it.
        while (System.currentTimeMillis() < until && (t.isInterrupted() || !inAppWait(t)
                && (t.getState() == Thread.State.RUNNABLE
                || Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(FRAGMENT))))) {
            Thread.sleep(1);
        }
    }

    /** Runs what is posted and lets every thread the exercise started reach its next wait or end. */
    static void await() throws InterruptedException {
        // Two rounds, because posted main-thread work can wake a thread, and a thread that wakes
        // can post more work.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper();
            // Every new thread is settled, not only exercise threads, so other background work
            // started by the screen quiets down as well.
            for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) settle(t);
        }
    }

    /** Cuts short each exercise thread's current wait (the app logs it and goes on) and runs its next step. */
    static void step() throws InterruptedException {
        for (Thread t : exerciseThreads()) {
            // Only threads parked in an app wait are interrupted; interrupting one elsewhere could
            // break code that is not expecting it.
            if (!inAppWait(t)) continue;
            t.interrupt();
            settle(t);
        }
        await();
    }

    /** Steps until the post view is shown; returns the steps taken. */
    static int runToPostView(EyeExcercise ex, int max) throws InterruptedException {
        // Counting from 1 makes the returned value the number of steps that were needed.
        for (int i = 1; i <= max; i++) {
            step();
            if (ex.findViewById(R.id.btnPractice) != null) return i;
        }
        throw new AssertionError("no post view after " + max + " steps");
    }

    /** Steps until no exercise thread is left. */
    static void runOut() throws InterruptedException {
        // At most 1000 steps, then the check below fails the test rather than looping forever.
        for (int i = 0; i < 1000 && !exerciseThreads().isEmpty(); i++) step();
        if (!exerciseThreads().isEmpty()) throw new AssertionError("exercise thread did not end");
    }
}
