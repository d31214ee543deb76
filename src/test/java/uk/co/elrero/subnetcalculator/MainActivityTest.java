/*
 * Checks the pager's three page titles, and that turning to the mask converter page moves focus to
 * its editTextMaskConverterLoseFocus view through MainActivity's page-change listener.
 */
package uk.co.elrero.subnetcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsThreePagesAndFocusesThePageTurnedTo() {
        MainActivity activity = App.start();
        ViewPager viewPager = activity.findViewById(R.id.viewPager);

        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals("Subnet", viewPager.getAdapter().getPageTitle(0));
        assertEquals("VLSM", viewPager.getAdapter().getPageTitle(1));
        assertEquals("Mask converter", viewPager.getAdapter().getPageTitle(2));

        viewPager.setCurrentItem(2);
        // Runs the queued main-looper work, so the page change and focus move finish before focus
        // is read.
        App.idle();
        assertSame(activity.findViewById(R.id.editTextMaskConverterLoseFocus), activity.getCurrentFocus());
    }
}
