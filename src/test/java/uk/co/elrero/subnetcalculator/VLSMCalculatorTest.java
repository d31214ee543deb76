/*
 * Tests the VLSM page. A base network is typed into the page's octet and prefix fields. The
 * Calculate button validates it and opens a dialog fragment tagged vlsminputmanager with one size
 * row. Submitting the rows fills the page list with subnets, largest first. The tests also cover
 * clearing, the help panel, the size validator and Calculation.VLSM called directly. Both
 * calculator pages use the same view ids, so every lookup goes through page rather than through
 * the activity.
 */
package uk.co.elrero.subnetcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VLSMCalculatorTest {
    private MainActivity activity;
    private View page;

    @Before
    public void setUp() {
        activity = App.start();
        page = App.page(activity, 1);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        App.idle();
    }

    private void base(String network) {
        page.findViewById(R.id.editTextOct1).requestFocus();
        App.type(activity, network);
    }

    private void calculate() {
        page.findViewById(R.id.buttonCalculateVlsm).performClick();
        App.idle();
    }

    private Dialog dialog() {
        // This is null until Calculate has opened the dialog once, which the bad-input test relies
        // on.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("vlsminputmanager");
        return fragment == null ? null : fragment.getDialog();
    }

    private LinearLayout rows() {
        return dialog().findViewById(R.id.linearLayoutVlsmInput);
    }

    private String rowText(int row, int id) {
        return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Fills the open dialog with one row a size and submits it. */
    private void submitSizes(String... sizes) {
        // The dialog opens with one row, so one Add click fewer than the number of sizes gives one
        // row per size.
        for (int i = 1; i < sizes.length; i++) {
            dialog().findViewById(R.id.buttonVlsmInputAdd).performClick();
        }
        for (int i = 0; i < sizes.length; i++) {
            ((EditText) rows().getChildAt(i).findViewById(R.id.editTextNetworkRowSize)).setText(sizes[i]);
        }
        dialog().findViewById(R.id.buttonVlsmInputCalculate).performClick();
        // idleFor moves the looper clock on by a second, so tasks posted with a delay run too, not
        // only those due now.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Each list row as "network /prefix first last broadcast required allocated (usage%)". */
    private List<String> results() {
        ListView listView = page.findViewById(R.id.listViewVLSMCalculator);
        ListAdapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        // Starting at the header count skips header rows, so only subnet rows are read.
        for (int i = listView.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            StringBuilder text = new StringBuilder();
            for (int id : new int[]{R.id.netaddr, R.id.firsthost, R.id.lasthost, R.id.broadcastaddr, R.id.reqhosts, R.id.allocatedhosts, R.id.hostusage}) {
                text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void sizesFromTheDialogListSubnetsLargestFirst() {
        base("192");
        App.type(activity, "168");
        App.type(activity, "1.0.24");
        calculate();
        assertEquals("Network 1 size:", rowText(0, R.id.textViewRowNetworkName));

        // The sizes sort to 100, 50, 20. 100 hosts need a /25 (126 usable) at .0, 50 a /26 (62) at
        // .128, and 20 a /27 (30) at .192. Usage is rounded: 100/126 is 79.4%, 50/62 is 80.6% and
        // 20/30 is 66.7%.
        submitSizes("50", "100", "20");

        assertFalse(dialog() != null && dialog().isShowing());
        assertEquals(Arrays.asList(
                "192.168.1.0 /25 192.168.1.1 192.168.1.126 192.168.1.127 100 126 (79%)",
                "192.168.1.128 /26 192.168.1.129 192.168.1.190 192.168.1.191 50 62 (81%)",
                "192.168.1.192 /27 192.168.1.193 192.168.1.222 192.168.1.223 20 30 (67%)"), results());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Submitting also hides the soft keyboard.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Reopening keeps the earlier sizes in the order they were entered, not in the sorted
        // order.
        calculate();
        assertEquals(3, rows().getChildCount());
        assertEquals("50", rowText(0, R.id.editTextNetworkRowSize));
        assertEquals("100", rowText(1, R.id.editTextNetworkRowSize));
        assertEquals("20", rowText(2, R.id.editTextNetworkRowSize));
    }

    @Test
    public void clearEmptiesSizesListAndFields() {
        base("10.001.8");
        calculate();
        submitSizes("1000");
        assertEquals(1, results().size());

        page.findViewById(R.id.imageButtonClearInput).performClick();

        assertEquals(0, results().size());
        assertEquals("", ((EditText) page.findViewById(R.id.editTextOct1)).getText().toString());
        assertEquals("", ((EditText) page.findViewById(R.id.editTextNetMask)).getText().toString());
        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
        base("10.001.8");
        calculate();
        // After clearing, the dialog comes back with a single empty row.
        assertEquals(1, rows().getChildCount());
        assertEquals("", rowText(0, R.id.editTextNetworkRowSize));
    }

    @Test
    public void helpNoHidesThePanelAndYesKeepsIt() {
        View help = page.findViewById(R.id.relativeLayoutHelp);
        // Yes leaves the help panel visible, while No removes it from the layout.
        page.findViewById(R.id.imageButtonHelpYes).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        page.findViewById(R.id.imageButtonHelpNo).performClick();
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void badBaseNetworkIsReportedAndOpensNoDialog() {
        // With every field blank, the first check fails on octet 1. The failure shows as a toast,
        // and no dialog is made.
        calculate();
        assertEquals("Octet 1 Missing", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        base("10.001.33");
        calculate();
        assertEquals("NetMask Invalid Value", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
    }

    @Test
    public void dialogChecksSizesAndRenumbersRows() {
        base("10.001.8");
        calculate();
        // A lone row hides its remove button, so the only row cannot be removed.
        assertEquals(View.GONE, rows().getChildAt(0).findViewById(R.id.imageButton).getVisibility());
        dialog().findViewById(R.id.buttonVlsmInputAdd).performClick();
        dialog().findViewById(R.id.buttonVlsmInputAdd).performClick();
        assertEquals("Network 3 size:", rowText(2, R.id.textViewRowNetworkName));

        // Removing the middle of three rows renumbers the old third row as Network 2.
        rows().getChildAt(1).findViewById(R.id.imageButton).performClick();
        assertEquals(2, rows().getChildCount());
        assertEquals("Network 2 size:", rowText(1, R.id.textViewRowNetworkName));

        // an empty size keeps the dialog open and submits nothing
        dialog().findViewById(R.id.buttonVlsmInputCalculate).performClick();
        App.idle();
        assertTrue(dialog().isShowing());
        assertEquals(0, results().size());

        InputValidator validator = new InputValidator();
        // Rows are checked in order, and the first bad one is named. A blank size is Missing, text
        // or a number past the int range is Invalid Input, 0 is Too Small, and 1 passes.
        String[][] cases = {
                {"5", "", "Network 2 Missing"},
                {"x", "5", "Network 1 Invalid Input"},
                {"99999999999", "5", "Network 1 Invalid Input"},
                {"5", "0", "Network 2 Too Small"},
                {"5", "1", null},
        };
        for (String[] c : cases) {
            EditText first = new EditText(activity);
            EditText second = new EditText(activity);
            first.setText(c[0]);
            second.setText(c[1]);
            ValidationResult result = validator.validateEditTextNetworkSizes(Arrays.asList(first, second));
            assertEquals(c[2] != null, result.hasError);
            assertEquals(c[2], result.errorMessage);
        }
    }

    @Test
    public void sizesThatDoNotFitListWhatFitsAndWarn() {
        base("192");
        App.type(activity, "168");
        App.type(activity, "1.0.24");
        calculate();
        // 200 hosts need the whole /24 (254 usable, and 200/254 rounds to 79%), so 100 no longer
        // fits and is left out with a toast.
        submitSizes("100", "200");

        assertEquals(Arrays.asList("192.168.1.0 /24 192.168.1.1 192.168.1.254 192.168.1.255 200 254 (79%)"), results());
        assertEquals("IPv4 network space exhausted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vlsmAllocatesLargestFirstEachBlockAlignedFromTheNetworkStart() {
        // VLSM is an inner class, so it needs a Calculation instance to be created.
        Calculation.VLSM vlsm = new Calculation().new VLSM();
        // 10.0.0.77/24: the first block starts at the network address, not at .77
        List<Network> networks = vlsm.Calculate(0x0A00004DL, 24, new ArrayList<>(Arrays.asList(2, 100, 12, 30)));

        List<String> found = new ArrayList<>();
        for (Network n : networks) {
            // getRequiredHosts gives the size asked for, not the size of the block allocated.
            found.add(n.getNetworkAddressDec() + "/" + n.getNetMask() + " " + n.getRequiredHosts());
        }
        // The sizes sort to 100, 30, 12, 2 and need blocks of 128, 32, 16 and 4 addresses. Each
        // block starts where the last one ended: .0, .128, .160, .176.
        assertEquals(Arrays.asList("10.0.0.0/25 100", "10.0.0.128/27 30", "10.0.0.160/28 12", "10.0.0.176/30 2"), found);
        // All four blocks end by .179, inside the /24, so nothing is exhausted.
        assertFalse(vlsm.isExhausted());

        // a subnet larger than the whole /24 is not placed, and the network is reported exhausted
        assertEquals(0, vlsm.Calculate(0x0A000000L, 24, new ArrayList<>(Arrays.asList(300))).size());
        assertTrue(vlsm.isExhausted());
    }
}
