/*
 * Walks EyeExcercise through its screens, found by fragment tag: an instruction page (preview),
 * the running exercise (exFrag) and a post view (postview). It covers starting from the main grid,
 * the instruction back button, the three-step FAB run and recreation in the middle of an exercise.
 * It uses the shared helpers start, tag, ok, runOut and intent.
 */
package com.alretec.eyebooster;

import static com.alretec.eyebooster.ExerciseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.exercise.ui.ExerciseFragment;
import app.exercise.ui.TestFragment;
import app.exercise.ui.TestMenuFragment;
import app.puzzle.ExerciseCatalog.ExerciseType;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFlowTest {

    /**
     * Counts the children of one container in the fragment's view.
     */
    private static int rows(Fragment f, int id) {
        return ((ViewGroup) f.getView().findViewById(id)).getChildCount();
    }

    /** Grid entry -> instructions -> OK -> exercise -> post view; practice again, then done. */
    @Test public void gridEntryRunsInstructionsExerciseAndPostView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.gamesList);
        // Grid position 1 is expected to launch the BLINK exercise.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExerciseType.BLINK, intent.getSerializableExtra("type"));

        EyeExcercise ex = start(intent).get();
        Fragment preview = tag(ex, "preview");
        assertTrue(preview instanceof TestFragment);
        // title, instruction row, four steps; tip row and tip; the picture
        assertEquals(6, rows(preview, R.id.test_content));
        assertEquals(2, rows(preview, R.id.test_content2));
        ImageView picture = (ImageView) ((ViewGroup) preview.getView().findViewById(R.id.image_container)).getChildAt(0);
        // The picture is checked by the drawable resource it was created from.
        assertEquals(R.drawable.exercise_blink, shadowOf(picture.getDrawable()).getCreatedFromResId());

        ok(ex);
        // After ok, the exercise fragment is shown and the instruction page has been removed.
        assertTrue(tag(ex, "exFrag") instanceof ExerciseFragment);
        assertFalse(preview.isAdded());
        runOut();
        // Once the exercise runs out, the post view replaces the exercise fragment.
        Fragment post = tag(ex, "postview");
        assertTrue(post instanceof TestMenuFragment);
        assertFalse(tag(ex, "exFrag").isAdded());

        // Practice goes back to the instruction page for another run.
        post.getView().findViewById(R.id.btnPractice).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tag(ex, "preview").isVisible());
        assertFalse(post.isAdded());
        ok(ex);
        runOut();
        // Done on the post view finishes the activity.
        tag(ex, "postview").getView().findViewById(R.id.btnFinal).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ex.isFinishing());
    }

    /** The back button of the instruction screen leaves the exercise. */
    @Test public void instructionBackButtonGoesBack() throws Exception {
        EyeExcercise ex = start(intent(ExerciseType.PALM)).get();
        // Back on the instruction page finishes the activity at once, without running the
        // exercise.
        tag(ex, "preview").getView().findViewById(R.id.test_nav_back_button).performClick();
        assertTrue(ex.isFinishing());
    }

    /** The FAB runs palm, then zigzag, then star; only the last post view ends the run. */
    @Test public void fabRunsPalmZigzagStar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExerciseType.FAB, intent.getSerializableExtra("type"));
        EyeExcercise ex = start(intent).get();

        // These are the expected instruction pictures for steps 1 to 3 of the FAB run.
        int[] pictures = {R.drawable.palm_test, R.drawable.zigzag_test, R.drawable.star_test};
        for (int step = 1; step <= 3; step++) {
            Fragment preview = tag(ex, "preview");
            ImageView picture = (ImageView) ((ViewGroup) preview.getView().findViewById(R.id.image_container)).getChildAt(0);
            assertEquals(pictures[step - 1], shadowOf(picture.getDrawable()).getCreatedFromResId());
            // Each instruction page gets its step number as ftype.
            assertEquals(step, preview.getArguments().getInt("ftype"));
            ok(ex);
            runOut();
            View post = tag(ex, "postview").getView();
            // Practice is hidden during the FAB run, so each step only moves forward.
            assertEquals(View.GONE, post.findViewById(R.id.btnPractice).getVisibility());
            // btnFinal reads the divide string only on step 3, and only that click finishes the
            // activity; earlier clicks lead to the next step's instruction page.
            assertEquals(step == 3, ((Button) post.findViewById(R.id.btnFinal)).getText().toString()
                    .equals(ex.getString(R.string.divide)));
            post.findViewById(R.id.btnFinal).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(step == 3, ex.isFinishing());
        }
    }

    /** Recreated with a saved "type", EyeExcercise shows that exercise again. */
    @Test public void recreationRestoresTheExercise() throws Exception {
        ActivityController<EyeExcercise> c = start(intent(ExerciseType.NEARFAR));
        ok(c.get());
        // Recreating after ok must bring back the exercise fragment, not the instruction page.
        c.recreate();
        ShadowLooper.idleMainLooper();
        Fragment exercise = tag(c.get(), "exFrag");
        assertTrue(exercise.isVisible());
        assertFalse(tag(c.get(), "preview").isAdded());
        // The restored exercise still carries NEARFAR as its type argument.
        assertEquals(ExerciseType.NEARFAR, exercise.getArguments().get("type"));
        runOut();
    }
}
