/*
 * Tests the three-page welcome pager and both ways out of it: stepping to the last page and
 * pressing Take Me In, or pressing Skip. Either way out must clear the first-run flag kept in
 * QuickSharedPreference, start MainActivity and finish the welcome screen. The page helper finds
 * the page that is on screen by its position, not by adapter index, because the ViewPager keeps
 * neighbouring pages attached as children as well.
 */
package com.quick.quickopinionapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.preference.QuickSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Reads the stored first-run flag, which is still true until one of the exit paths runs.
     */
    private static boolean firstRun(WelcomeActivity a) {
        return QuickSharedPreference.getInstance(a, false).getIsFirstTimeUser();
    }

    /** The two captions of the page on screen: the pager child at its scroll position. */
    private static String page(ViewPager pager) {
        // Idle first so that a page change just requested has been laid out before child positions
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            // Pages sit side by side, each one pager width wide, so the current page has its left
            // edge at currentItem times width. For example, item 2 on a 1080-pixel pager starts at
            // 2160.
            if (p.getLeft() == pager.getCurrentItem() * pager.getWidth())
                return ((TextView) p.findViewById(R.id.quickOpinionTextViewRegular3)).getText() + " | "
                        + ((TextView) p.findViewById(R.id.quickOpinionTextViewRegular4)).getText();
        }
        // Null when no child sits at that offset, for instance before layout.
        return null;
    }

    @Test
    public void nextAndBackWalkThreePagesThenTakeMeInOpensLoginChoice() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        TextView next = a.findViewById(R.id.tv_next);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Perform Your Survey | " + a.getString(R.string.welcome_one), page(pager));
        next.performClick();
        assertEquals("Get Paid | " + a.getString(R.string.welcome_two), page(pager));
        assertEquals("Next", next.getText().toString());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Easy To Use | " + a.getString(R.string.welcome_three), page(pager));
        // On the last page the Next label becomes Take Me In, but no activity has been started
        // yet.
        assertEquals("Take Me In", next.getText().toString());
        assertNull(shadowOf(a).peekNextStartedActivity());
        a.findViewById(R.id.tv_back).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Next", next.getText().toString());
        // Back took the pager to page 1, so this click only moves it to page 2 and leaves the flag
        // set. The next click, made on the last page, is the one that exits.
        next.performClick();
        assertTrue(firstRun(a));
        next.performClick();
        assertFalse(firstRun(a));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipMarksFirstRunDoneAndOpensLoginChoice() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(firstRun(a));
        a.findViewById(R.id.tv_skip).performClick();
        assertFalse(firstRun(a));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
