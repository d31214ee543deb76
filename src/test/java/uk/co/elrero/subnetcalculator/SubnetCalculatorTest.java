/*
 * Tests the subnet page by typing into its four octet fields and its prefix field the way a
 * keyboard would, then reading the result table. Focus moves on by itself after a dot, after three
 * digits or after a lone zero, but not when the value is over 255. The seek bar holds the prefix
 * minus one, and clearing resets the page. InputValidator names the first bad field, checking
 * octets 1 to 4 and then the mask.
 */
package uk.co.elrero.subnetcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.Arrays;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubnetCalculatorTest {
    private MainActivity activity;
    private View page;

    @Before
    public void setUp() {
        activity = App.start();
        page = App.page(activity, 0);
        // App.type writes into whichever field has focus, so every test starts from octet 1.
        field(R.id.editTextOct1).requestFocus();
    }

    private EditText field(int id) {
        return page.findViewById(id);
    }

    private String result(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int tableVisibility() {
        return page.findViewById(R.id.tableLayoutSubnetCalculator).getVisibility();
    }

    @Test
    public void typedNetworkFillsTheTable() {
        // three digits move on by themselves, a dot moves on from a shorter octet
        App.type(activity, "192");
        // The three digits of 192 moved focus on, so 168 lands in octet 2.
        App.type(activity, "168");
        App.type(activity, "1.");
        App.type(activity, "10.");
        App.type(activity, "24");

        assertEquals(View.VISIBLE, tableVisibility());
        assertEquals("192.168.1.0", result(R.id.textViewSubnetCalculator_DD_Net));
        assertEquals("255.255.255.0", result(R.id.textViewSubnetCalculator_DD_Mask));
        assertEquals("192.168.1.1", result(R.id.textViewSubnetCalculator_DD_First));
        assertEquals("192.168.1.254", result(R.id.textViewSubnetCalculator_DD_Last));
        assertEquals("192.168.1.255", result(R.id.textViewSubnetCalculator_DD_Broadcast));
        assertEquals("254", result(R.id.textViewSubnetCalculator_DD_Available));
        assertEquals("11000000 10101000 00000001 00000000", result(R.id.textViewSubnetCalculator_Bin_Net));
        assertEquals("11111111 11111111 11111111 00000000", result(R.id.textViewSubnetCalculator_Bin_Mask));
        assertEquals("11000000 10101000 00000001 00000001", result(R.id.textViewSubnetCalculator_Bin_First));
        assertEquals("11000000 10101000 00000001 11111110", result(R.id.textViewSubnetCalculator_Bin_Last));
        assertEquals("11000000 10101000 00000001 11111111", result(R.id.textViewSubnetCalculator_Bin_Broadcast));
    }

    @Test
    public void clearResetsTheScreen() {
        App.type(activity, "10.001.8");
        ((SeekBar) page.findViewById(R.id.seekBarSubnetCalculator)).setProgress(15);

        page.findViewById(R.id.imageButtonClearInput).performClick();

        // Progress 23 is prefix 24, even though the mask field itself is emptied.
        assertEquals(23, ((SeekBar) page.findViewById(R.id.seekBarSubnetCalculator)).getProgress());
        for (int id : new int[]{R.id.editTextOct1, R.id.editTextOct2, R.id.editTextOct3, R.id.editTextOct4, R.id.editTextNetMask}) {
            assertEquals("", field(id).getText().toString());
        }
        assertSame(field(R.id.editTextOct1), activity.getCurrentFocus());
        assertEquals(View.GONE, tableVisibility());
        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validatorReportsTheFirstBadFieldAndItsRange() {
        // Fresh fields are checked in the order octet 1 to 4, then mask. A blank field reads
        // Missing and an out-of-range value reads Invalid Value. The mask must lie from 1 to 32,
        // while octets of 0 and 255 pass.
        InputValidator validator = new InputValidator();
        String[][] cases = {
                {"", "1", "1", "1", "24", "Octet 1 Missing"},
                {"1", "256", "1", "1", "24", "Octet 2 Invalid Value"},
                {"1", "1", "1", "1", "", "NetMask Missing"},
                {"1", "1", "1", "1", "0", "NetMask Invalid Value"},
                {"1", "1", "1", "1", "33", "NetMask Invalid Value"},
                {"0", "255", "255", "255", "32", null},
        };
        for (String[] c : cases) {
            EditText[] fields = new EditText[5];
            for (int i = 0; i < 5; i++) {
                fields[i] = new EditText(activity);
                fields[i].setText(c[i]);
            }
            ValidationResult result = validator.validateEditTextInputs(Arrays.asList(fields));
            assertEquals(c[5] != null, result.hasError);
            assertEquals(c[5], result.errorMessage);
        }
    }

    @Test
    public void octetMovesOnAfterADotThreeDigitsOrAZeroButNotOver255() {
        // Three digits would move focus on, but 300 is over 255, so focus stays in octet 1.
        App.type(activity, "300");
        assertSame(field(R.id.editTextOct1), activity.getCurrentFocus());

        field(R.id.editTextOct1).setText("");
        App.type(activity, "10.");
        // The dot moves focus on and is not kept in the field.
        assertEquals("10", field(R.id.editTextOct1).getText().toString());
        assertSame(field(R.id.editTextOct2), activity.getCurrentFocus());
        App.type(activity, "0");
        assertSame(field(R.id.editTextOct3), activity.getCurrentFocus());
        App.type(activity, "255");
        assertSame(field(R.id.editTextOct4), activity.getCurrentFocus());
        App.type(activity, "1.");
        assertSame(field(R.id.editTextNetMask), activity.getCurrentFocus());
    }

    @Test
    public void seekBarAndPrefixFieldFollowEachOther() {
        App.type(activity, "172");
        App.type(activity, "16.5.4.20");
        SeekBar seekBar = page.findViewById(R.id.seekBarSubnetCalculator);
        // Traced: 16, 5 and 4 each end with a dot, which leaves 20 in the mask field, so progress
        // is 19.
        assertEquals(19, seekBar.getProgress());

        seekBar.setProgress(15);
        assertEquals("16", field(R.id.editTextNetMask).getText().toString());
        assertEquals("172.16.0.0", result(R.id.textViewSubnetCalculator_DD_Net));
        assertEquals("255.255.0.0", result(R.id.textViewSubnetCalculator_DD_Mask));
    }

    @Test
    public void missingOrOutOfRangeFieldLeavesTheTable() {
        App.type(activity, "10.001.8");
        assertEquals("10.0.0.0", result(R.id.textViewSubnetCalculator_DD_Net));

        // setText skips the typing path. With bad and missing values, the table stays visible and
        // keeps the last good result.
        field(R.id.editTextOct2).setText("300");
        field(R.id.editTextNetMask).setText("33");
        field(R.id.editTextOct3).setText("");
        assertEquals(View.VISIBLE, tableVisibility());
        assertEquals("10.0.0.0", result(R.id.textViewSubnetCalculator_DD_Net));
        // A /8 leaves 24 host bits: 2^24 - 2 = 16777214.
        assertEquals("16777214", result(R.id.textViewSubnetCalculator_DD_Available));
    }

    @Test
    public void prefixes31And32() {
        App.type(activity, "192");
        App.type(activity, "168");
        App.type(activity, "1.10.32");
        // Under /32, the network and the broadcast are both the address itself.
        assertEquals("192.168.1.10", result(R.id.textViewSubnetCalculator_DD_Net));
        assertEquals("255.255.255.255", result(R.id.textViewSubnetCalculator_DD_Mask));
        assertEquals("192.168.1.10", result(R.id.textViewSubnetCalculator_DD_Broadcast));

        field(R.id.editTextNetMask).setText("31");
        assertEquals("192.168.1.10", result(R.id.textViewSubnetCalculator_DD_Net));
        // Under /31 the mask ends in 254. Since 10 is even, it stays the network and 11 is the
        // broadcast.
        assertEquals("192.168.1.11", result(R.id.textViewSubnetCalculator_DD_Broadcast));
    }
}
