/*
 * Opens each exercise type through Navigator's intent and checks what appears after OK on its
 * instructions. Page types load an asset page into the exFrag WebView and speak a prompt.
 * Landscape types first show a rotate hint; only its positive button requests landscape and adds
 * their custom view. When the device is already in landscape, OK opens the exercise with no hint.
 * end shuts each run down completely before the next type starts.
 */
package com.alretec.eyebooster;

import static com.alretec.eyebooster.ExerciseTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.puzzle.ExerciseCatalog.ExerciseType;
import app.ui.widget.MirrorSymbolView;
import app.ui.widget.MirrorView;

/** What each exercise type starts with, after OK on its instruction screen. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTypesTest {

    /**
     * Returns the text given to the most recent TextToSpeech instance, so each check sees only the
     * current exercise's prompt.
     */
    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * The lifecycle goes down first so the fragment stops its work, then runOut wakes the threads
     * until none is left, so no thread is still running when the next start takes its snapshot.
     */
    private static void end(ActivityController<EyeExcercise> c) throws InterruptedException {
        c.pause().stop().destroy();
        runOut();
    }

    @Test public void pageExercisesLoadTheirPageAndSpeakTheirPrompt() throws Exception {
        ExerciseType[] types = {ExerciseType.PALM, ExerciseType.BLINK, ExerciseType.NEARFAR, ExerciseType.MASSAGE};
        String[] pages = {"web.html", "blink.html", "nearfar1.html", "msg1.html"};
        // A value of 0 skips the spoken-prompt check; MASSAGE is the only type here with no prompt
        // checked.
        int[] prompts = {R.string.palm_exercise, R.string.blink_both, R.string.near_far_desc_2, 0};
        for (int i = 0; i < types.length; i++) {
            ActivityController<EyeExcercise> c = start(intent(types[i]));
            ok(c.get());
            View view = tag(c.get(), "exFrag").getView();
            WebView web = view.findViewById(R.id.multimedia);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            if (prompts[i] != 0) assertEquals(c.get().getString(prompts[i]), spoken());
            end(c);
        }
    }

    @Test public void landscapeExercisesHintFirstThenOpenTheirView() throws Exception {
        ExerciseType[] types = {ExerciseType.EYEMOVE, ExerciseType.CD};
        Class<?>[] views = {MirrorView.class, MirrorSymbolView.class};
        // null means the expected prompt is the look_center resource; CD's prompt is compared as
        // literal text.
        String[] prompts = {null, "Bring device at your Nose level in front of your eyes."};
        for (int i = 0; i < types.length; i++) {
            ActivityController<EyeExcercise> c = start(intent(types[i]));
            ok(c.get());
            // Until the hint is accepted, no exercise fragment exists.
            assertNull(tag(c.get(), "exFrag"));
            AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(hint).getMessage().toString().startsWith("This is a landscape mode exercise."));
            hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.get().getRequestedOrientation());
            ViewGroup frame = (ViewGroup) tag(c.get(), "exFrag").getView();
            assertTrue(views[i].isInstance(frame.getChildAt(0)));
            assertEquals(prompts[i] != null ? prompts[i] : c.get().getString(R.string.look_center), spoken());
            end(c);
        }
        // The toast left at the end of the loop is the rotate_desc message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rotate_desc), ShadowToast.getTextOfLatestToast());

        // Already in landscape, the instructions stay until OK, which opens the exercise unhinted.
        RuntimeEnvironment.setQualifiers("+land");
        // The last dialog is captured so the loop can prove that no new hint dialog appears in
        // landscape.
        AlertDialog lastHint = ShadowAlertDialog.getLatestAlertDialog();
        for (ExerciseType type : types) {
            ActivityController<EyeExcercise> c = start(intent(type));
            // In landscape, starting alone does not open the exercise; it waits for OK.
            assertNull(tag(c.get(), "exFrag"));
            ok(c.get());
            assertTrue(tag(c.get(), "exFrag").isVisible());
            assertSame(lastHint, ShadowAlertDialog.getLatestAlertDialog());
            end(c);
        }
    }
}
