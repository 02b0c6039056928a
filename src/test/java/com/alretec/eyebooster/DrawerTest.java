/*
 * Drives MainActivity's navigation drawer the way a user would: each pick opens the drawer, clicks
 * a menu item by its title, lets the close animation finish and returns the intent that was
 * started. Info items must start EyeExcercise with a key that selects a page fragment, which page
 * then builds and checks. Share, feedback and rate must hand off to other apps.
 */
package com.alretec.eyebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

import app.exercise.ui.AboutInfoFragment;
import app.exercise.ui.DetailInfoFragment;
import app.exercise.ui.InfoScrollFragment;
import app.exercise.ui.RemedyGridFragment;
import app.exercise.ui.RemedyListFragment;
import app.exercise.ui.VitaminListFragment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Set by each test before pick or page is called.
     */
    private MainActivity main;

    /** Opens the drawer, picks the item, checks that the drawer has closed; returns what started. */
    private Intent pick(int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so that the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Idling lets the navigation menu build its item views before they are searched for by
        // text.
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        // The title must match exactly one view; that view's parent is the clickable row.
        nav.findViewsWithText(found, nav.getMenu().findItem(itemId).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ((View) found.get(0).getParent()).performClick();
        // No draw pass runs here, so the frames that slide the drawer shut are driven by hand.
        for (int i = 0; i < 20; i++) {
            // Twenty 50 ms steps give the close animation a full second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Takes the intent off the started-activity queue, so each pick sees only its own.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts EyeExcercise with the intent and returns the page it shows under the key. */
    private Fragment page(Intent intent) {
        // Page fragments are added with the intent's key as their tag.
        EyeExcercise ex = Robolectric.buildActivity(EyeExcercise.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        String key = intent.getStringExtra("key");
        return ex.getFragmentManager().findFragmentByTag(key);
    }

    private static int entries(Fragment f) {
        // Counts the entries a list page placed in its customlistlayout2 container.
        return ((ViewGroup) f.getView().findViewById(R.id.customlistlayout2)).getChildCount();
    }

    @Test public void infoItemsOpenTheirPages() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Items, keys and expected page classes are parallel arrays read by the same index.
        int[] items = {R.id.figures, R.id.food, R.id.nutrient, R.id.summary, R.id.nav_disclaim};
        String[] keys = {"sun", "vitamin", "medicine", "love", "disclaim"};
        Class<?>[] pages = {AboutInfoFragment.class, VitaminListFragment.class,
                RemedyGridFragment.class, DetailInfoFragment.class, InfoScrollFragment.class};
        Fragment[] shown = new Fragment[5];
        for (int i = 0; i < items.length; i++) {
            Intent intent = pick(items[i]);
            assertEquals(EyeExcercise.class.getName(), intent.getComponent().getClassName());
            assertEquals(keys[i], intent.getStringExtra("key"));
            shown[i] = page(intent);
            assertEquals(pages[i], shown[i].getClass());
        }
        // Text pages 0, 3 and 4 show their string resources, while list pages 1 and 2 hold 6 and
        // 31 entries.
        assertEquals(main.getString(R.string.about_content),
                ((TextView) shown[0].getView().findViewById(R.id.instruction)).getText().toString());
        assertEquals(6, entries(shown[1]));
        assertEquals(31, entries(shown[2]));
        assertEquals(main.getString(R.string.details_text),
                ((TextView) shown[3].getView().findViewById(R.id.instruction)).getText().toString());
        assertEquals(main.getString(R.string.exercise_text2),
                ((TextView) shown[4].getView().findViewById(R.id.instruction)).getText().toString());

        // The key "food" has no drawer item of its own; it shows the remedy list.
        Intent food = new Intent(main, EyeExcercise.class).putExtra("key", "food");
        Fragment list = page(food);
        assertEquals(RemedyListFragment.class, list.getClass());
        assertEquals(31, entries(list));
    }

    @Test public void shareFeedbackAndRateOpenOtherApps() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent share = pick(R.id.nav_share);
        // Share wraps an ACTION_SEND of plain text, carrying the store listing link, in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=com.alretec.eyebooster"));

        Intent feedback = pick(R.id.nav_send);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        // Feedback wraps a mailto ACTION_SENDTO in a chooser.
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        Intent rate = pick(R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the market listing directly, with no chooser.
        assertEquals("market://details?id=com.alretec.eyebooster", rate.getDataString());
    }
}
