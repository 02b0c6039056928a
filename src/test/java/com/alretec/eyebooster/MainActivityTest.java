/*
 * Checks under Robolectric that MainActivity opens with a tab strip and a pager of three entries
 * each, and that the two are linked: selecting a tab moves the pager to the same index.
 */
package com.alretec.eyebooster;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test public void startsWithThreeTabsAndATabMovesThePager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs any work already posted to the main looper, such as the billing stub's answers,
        // before the views are read.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the third tab, and the pager follows during this same call, since no looper
        // idle sits between select and the check.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
    }
}
