/*
 * Opens the eye tests from the second tab's list through clickRow, then checks the plate viewer
 * and the astigmatism test. assertPlate works out the expected resources by name from a set prefix
 * and a 1-based plate number, for example set "animal_", plate 2, giving mipmap plate_animal_2 and
 * strings plate_animal_2_normal and plate_animal_2_default. Pager positions start at 0, so
 * position p shows plate p+1.
 */
package com.alretec.eyebooster;

import static com.alretec.eyebooster.ExerciseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The eye tests of the main screen's second tab. */
@RunWith(RobolectricTestRunner.class)
public class EyeTestsTest {
    @Before public void sound() {
        // Every sound source reports a 100 ms duration and no prepare delay, so the tests' players
        // can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Page `position` shows plate `plate` of set `set`: its picture, label and both answers. */
    private static View assertPlate(ViewPager pager, int position, String set, int plate, int label) {
        // instantiateItem hands back the fragment the pager already holds for that position, so
        // its view is the one on screen.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        Resources res = page.getResources();
        String name = "plate_" + set + plate, pkg = "com.alretec.eyebooster";
        ImageView picture = page.findViewById(R.id.p_image);
        // A name with no resource makes getIdentifier return 0, and getString then throws, so a
        // missing resource fails the test.
        assertEquals(res.getIdentifier(name, "mipmap", pkg), shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(res.getString(label), text(page, R.id.topIndicator));
        assertEquals(res.getString(res.getIdentifier(name + "_normal", "string", pkg)), text(page, R.id.plateText));
        assertEquals(res.getString(res.getIdentifier(name + "_default", "string", pkg)), text(page, R.id.leftIndicator));
        return page;
    }

    /** List rows 0, 2, 3, 4: BTEST, BTEST_ANIMAL, BTEST_SHAPE, BTEST_COLOR. */
    @Test public void platesShowPictureLabelAnswersAndStepToTheLast() throws Exception {
        // Each row holds the list row, the set prefix, the plate count and the label resource;
        // BTEST's empty prefix gives names plate_1 to plate_38.
        Object[][] tests = {{0, "", 38, R.string.top}, {2, "animal_", 11, R.string.bottom},
                {3, "shape_", 15, R.string.top_left}, {4, "color_", 3, R.string.middle}};
        for (Object[] t : tests) {
            EyeExcercise ex = startAndOk(clickRow(1, R.id.rv, (int) t[0]));
            String set = (String) t[1];
            int count = (int) t[2], label = (int) t[3];
            ViewPager pager = ex.findViewById(R.id.plates_viewpager);
            View next = ex.findViewById(R.id.button);
            assertEquals(count, pager.getAdapter().getCount());
            View first = assertPlate(pager, 0, set, 1, label);
            // Answers stay hidden until backButton on the page is tapped.
            assertEquals(View.INVISIBLE, first.findViewById(R.id.plateText).getVisibility());
            assertEquals(View.INVISIBLE, first.findViewById(R.id.leftIndicator).getVisibility());
            first.findViewById(R.id.backButton).performClick();
            assertEquals(View.VISIBLE, first.findViewById(R.id.plateText).getVisibility());
            assertEquals(View.VISIBLE, first.findViewById(R.id.leftIndicator).getVisibility());

            next.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(1, pager.getCurrentItem());
            assertPlate(pager, 1, set, 2, label);
            // The pager jumps to the last but one page, for example item 36 of 38.
            pager.setCurrentItem(count - 2); // swiped on to the last but one
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, next.getVisibility());
            // The last next moves to item count-1 and hides the button, since no page follows.
            next.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, next.getVisibility());
            assertEquals(count - 1, pager.getCurrentItem());
            // The last position holds the plate numbered count, for example item 37 showing plate
            // 38.
            assertPlate(pager, count - 1, set, count, label);
        }
    }

    @Test public void astigmatismShowsPictureAndDescriptionsThenPostViewWhosePracticeDialogLeaves() throws Exception {
        // Row 1 of the list is the astigmatism test.
        EyeExcercise ex = startAndOk(clickRow(1, R.id.rv, 1));
        View screen = ex.getWindow().getDecorView();
        ImageView picture = ex.findViewById(R.id.astigmatism_image);
        assertEquals(R.drawable.eye_test, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The description shows in a Snackbar, found through the material snackbar_text id inside
        // the decor view.
        assertEquals(ex.getString(R.string.emmetropia), text(screen, com.google.android.material.R.id.snackbar_text));
        // Four steps reach the post view.
        assertEquals(4, runToPostView(ex, 10));

        assertEquals(ex.getString(R.string.free_sketch), text(screen, R.id.btnPractice));
        assertEquals(ex.getString(R.string.no_captcha_text), text(screen, R.id.btnFinal));
        assertEquals(ex.getString(R.string.astigmatism_help), text(screen, R.id.help));
        ex.findViewById(R.id.btnPractice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ex.isFinishing());
    }
}
