/*
 * Drives the mask converter page, where a 32-entry spinner and a seek bar stay in step and five
 * text views show the chosen mask. Spinner position and seek progress p both mean prefix /p+1, so
 * there is no /0 entry: 23 is /24, 19 is /20, 0 is /1 and 31 is /32.
 */
package uk.co.elrero.subnetcalculator;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskConverterTest {
    private View page;
    private Spinner spinner;
    private SeekBar seekBar;

    @Before
    public void setUp() {
        MainActivity activity = App.start();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        App.idle();
        page = App.page(activity, 2);
        spinner = page.findViewById(R.id.spinnerMaskConverter);
        seekBar = page.findViewById(R.id.seekBarMaskConverter);
    }

    /** The five results: decimal, wildcard, slash, binary, binary wildcard. */
    private String results() {
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.textViewMaskConverterDecimal, R.id.textViewMaskConverterDecimalWildcard,
                R.id.textViewMaskConverterSlashNotation, R.id.textViewMaskConverterBinary, R.id.textViewMaskConverterBinaryWildcard}) {
            // Each result is followed by a bar, the last one included, so every expected string
            // ends in '|'.
            text.append(((TextView) page.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void opensAt24AndConvertsTheChosenMask() {
        assertEquals(32, spinner.getCount());
        assertEquals(23, spinner.getSelectedItemPosition());
        assertEquals(23, seekBar.getProgress());
        assertEquals("255.255.255.0|0.0.0.255|/24|11111111 11111111 11111111 00000000|00000000 00000000 00000000 11111111|", results());

        // Position 19 gives /20: twenty ones make the third octet 11110000, which is 240, and the
        // wildcard is the bit complement, 0.0.15.255.
        spinner.setSelection(19);
        App.idle();
        assertEquals(19, seekBar.getProgress());
        assertEquals("255.255.240.0|0.0.15.255|/20|11111111 11111111 11110000 00000000|00000000 00000000 00001111 11111111|", results());
    }

    @Test
    public void seekBarMovesTheSpinnerAndReachesBothEnds() {
        // Progress 29 is /30: the last octet is 11111100, or 252, which leaves a wildcard of 3.
        seekBar.setProgress(29);
        App.idle();
        assertEquals(29, spinner.getSelectedItemPosition());
        assertEquals("255.255.255.252|0.0.0.3|/30|11111111 11111111 11111111 11111100|00000000 00000000 00000000 00000011|", results());

        seekBar.setProgress(0);
        App.idle();
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals("128.0.0.0|127.255.255.255|/1|10000000 00000000 00000000 00000000|01111111 11111111 11111111 11111111|", results());

        // Progress 31 is /32, the top end, where every mask bit is set and the wildcard is all
        // zeros.
        seekBar.setProgress(31);
        App.idle();
        assertEquals(31, spinner.getSelectedItemPosition());
        assertEquals("255.255.255.255|0.0.0.0|/32|11111111 11111111 11111111 11111111|00000000 00000000 00000000 00000000|", results());
    }
}
