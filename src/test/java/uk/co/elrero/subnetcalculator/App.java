package uk.co.elrero.subnetcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Starts MainActivity as the launcher does, with getCurrentFocus() kept true to the views. */
class App {
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        ShadowActivity shadow = shadowOf(activity);
        // The shadow reports only the focus it is given, so it takes the real focus now and
        // follows every later change; type() depends on this.
        shadow.setCurrentFocus(decor.findFocus());
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> shadow.setCurrentFocus(newFocus));
        idle();
        return activity;
    }

    /** The view of page 0 (subnet), 1 (VLSM) or 2 (mask converter). */
    static View page(MainActivity activity, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". All
        // three pages exist because MainActivity keeps two pages off screen.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    /** Types each character into whichever field has focus at that moment, as a keyboard does. */
    static void type(MainActivity activity, String text) {
        for (char c : text.toCharArray()) {
            ((EditText) activity.getCurrentFocus()).append(String.valueOf(c));
            // Idling after each character lets focus move on before the next character arrives.
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
