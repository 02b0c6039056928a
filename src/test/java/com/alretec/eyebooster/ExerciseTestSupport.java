package com.alretec.eyebooster;

import android.app.Fragment;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.puzzle.ExerciseCatalog.ExerciseType;

/**
 * Drives EyeExcercise as the grid starts it, and the exercise's worker threads, whose waits are
 * real: await lets them reach their first wait, runOut ends every wait at once.
 */
final class ExerciseTestSupport {
    static ActivityController<EyeExcercise> open(ExerciseType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyeExcercise.class)
                .putExtra("type", type);
        ActivityController<EyeExcercise> c = Robolectric.buildActivity(EyeExcercise.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static Fragment tag(EyeExcercise ex, String tag) {
        return ex.getFragmentManager().findFragmentByTag(tag);
    }

    static void ok(EyeExcercise ex) {
        tag(ex, "preview").getView().findViewById(R.id.test_ok_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<Thread> workers() {
        List<Thread> list = new ArrayList<>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement s : e.getValue()) {
                if (s.getClassName().startsWith("app.exercise.ui.ExerciseFragment")) {
                    list.add(e.getKey());
                    break;
                }
            }
        }
        return list;
    }

    /** Waits (briefly, in real time) until the workers sit in a timed wait, then runs what they posted. */
    static void await() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            List<Thread> w = workers();
            boolean busy = w.isEmpty();
            for (Thread t : w) {
                busy |= t.getState() != Thread.State.TIMED_WAITING;
            }
            if (!busy) break;
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Interrupts the workers until none is left (seen gone three times in a row, for the pool between two tasks). */
    static void runOut() throws InterruptedException {
        int seen = 0, gone = 0;
        for (int i = 0; i < 4000 && gone < 3; i++) {
            List<Thread> w = workers();
            for (Thread t : w) t.interrupt();
            ShadowLooper.idleMainLooper();
            seen += w.size();
            gone = w.isEmpty() && seen > 0 ? gone + 1 : 0;
            Thread.sleep(2);
        }
        if (gone < 3) throw new AssertionError("exercise thread did not end");
    }
}
