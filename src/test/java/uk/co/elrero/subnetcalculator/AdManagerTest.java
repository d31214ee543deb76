/*
 * Checks the banner on all three pages. With ads left at their default, no page has an adView.
 * With ads enabled, each page keeps one, and the VLSM list's bottom padding equals the banner
 * height.
 */
package uk.co.elrero.subnetcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void bannerIsRemovedFromEachScreenByDefault() {
        MainActivity activity = App.start();
        for (int page = 0; page < 3; page++) {
            assertNull(App.page(activity, page).findViewById(R.id.adView));
        }
    }

    @Test
    public void enabledBannerStaysAndTheVlsmListLeavesRoomForIt() {
        // Ads are enabled before the activity starts, so the pages are built with the setting
        // already in force.
        AdManager.setAdsEnabled(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = App.start();
        for (int page = 0; page < 3; page++) {
            assertNotNull(App.page(activity, page).findViewById(R.id.adView));
        }
        View vlsm = App.page(activity, 1);
        int height = vlsm.findViewById(R.id.adView).getHeight();
        assertTrue(height > 0);
        assertEquals(height, vlsm.findViewById(R.id.listViewVLSMCalculator).getPaddingBottom());
    }
}
