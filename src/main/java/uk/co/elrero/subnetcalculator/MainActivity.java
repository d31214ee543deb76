/*
 * Hosts three pages in a ViewPager and owns one input manager for the subnet page, one for the
 * VLSM page and a mask converter manager, handed out through getters. The adapter builds each
 * page's fragment by position. The page-change listener calls refactorFocus on the manager that
 * belongs to the newly selected position. The managers are created along with the activity, so
 * they exist before any page fragment does.
 */
package uk.co.elrero.subnetcalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Shows the subnet calculator, the VLSM calculator and the mask converter as pages, and holds the
 * managers the three fragments ask it for.
 */
public class MainActivity extends FragmentActivity {
    private InputManager subnetInputManager = new InputManager();
    private InputManager vlsmInputManager = new InputManager();
    private MaskConverterManager maskConverterManager = new MaskConverterManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);

        // The title array sets the page count through getCount, and the tests expect three
        // entries: Subnet, VLSM and Mask converter.
        final String[] titles = getResources().getStringArray(R.array.page_titles);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // keeps all three pages, so no fragment loses its input when the user turns away
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // FragmentPagerAdapter calls getItem only when no fragment tagged
            // android:switcher:<pager id>:<position> exists yet, and the tests look pages up by
            // that tag.
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new SubnetCalculatorActivity();
                    case 1:
                        return new VLSMCalculatorActivity();
                }
                // Every position other than 0 and 1 lands here, so a fourth title would give a
                // second mask converter.
                return new MaskConverter();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // moves focus and the keyboard to the page turned to
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        subnetInputManager.refactorFocus();
                        break;
                    case 1:
                        vlsmInputManager.refactorFocus();
                        break;
                    default:
                        maskConverterManager.refactorFocus();
                }
            }
        });
    }

    public InputManager getSubnetInputManager() {
        return subnetInputManager;
    }

    public InputManager getVlsmInputManager() {
        return vlsmInputManager;
    }

    public MaskConverterManager getMaskConverterManager() {
        return maskConverterManager;
    }
}
