package uk.co.elrero.subnetcalculator;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class drives the subnet calculator view.
 *
 * It initialises the layout and provides listeners for the input mechanism as well as the clear
 * button.
 */
public class SubnetCalculatorActivity extends Fragment {
    // input
    private InputManager inputManager;
    // input mechanisms
    private SeekBar seekBar;
    /**
     * Target view for the "Cleared" snackbar; assigned in onCreateView, so the clear listener must
     * not fire before the view exists.
     */
    private RelativeLayout relativeLayout;
    // gui instance
    private View v;
    // calculator instance
    private Calculation.Subnet calculator;
    /**
     * Shared by the updated listener; it validates all five inputs before any calculation runs.
     */
    private InputValidator inputValidator;
    // results
    private List<TextView> textViewResults;
    /**
     * Hidden on clear and shown again only after a valid calculation, so stale results are never
     * left visible.
     */
    private TableLayout tableLayout;

    /**
     * Constructor to init the objects required.
     */
    public SubnetCalculatorActivity() {
        // Subnet is an inner class, so it needs an enclosing Calculation instance to be created.
        calculator = new Calculation().new Subnet();
        inputValidator = new InputValidator();
    }

    /**
     * Opening method for calling the creation of the view.
     *
     * @param savedInstanceState Supplied by the fragment manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by the fragment manager to create a view (given an object).
     *
     * Also passes us a container for other objects we might need and a bundle object.
     *
     * @param inflater Supplied by the fragment manager as an instance.
     * @param container Supplied by the fragment manager to support a type of resource.
     * @param savedInstanceState Supplied by the fragment manager.
     *
     * @return View The view that has been created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout
        v = inflater.inflate(R.layout.subnetcalculatoractivity, container, false);

        // create instances of our input mechanisms
        seekBar = v.findViewById(R.id.seekBarSubnetCalculator);
        // Rows are looked up by id from the inflated layout; a missing id gives null and a crash
        // only when it is first used.
        tableLayout = v.findViewById(R.id.tableLayoutSubnetCalculator);
        relativeLayout = v.findViewById(R.id.relativeLayoutSubnetCalculator);

        // show an advertisement
        new AdManager().showAdvert(v, getActivity());

        // get the global input manager
        inputManager = ((MainActivity) getActivity()).getSubnetInputManager();

        // tell the input manager about the form and activity
        inputManager.initialiseManager(v, getActivity());

        // attach updated listeners from inputManager
        inputManager.addUpdatedListener(networksUpdated);

        // clear button to remove all fields
        inputManager.getClearButton().setOnClickListener(onClickClear);

        // initialise Seek Bar and SeekTextBox
        new SeekBarManager(inputManager, seekBar);

        // network rows
        int[] rows = {
                R.id.textViewSubnetCalculator_DD_Net,
                R.id.textViewSubnetCalculator_DD_Mask,
                R.id.textViewSubnetCalculator_DD_First,
                R.id.textViewSubnetCalculator_DD_Last,
                R.id.textViewSubnetCalculator_DD_Broadcast,
                R.id.textViewSubnetCalculator_DD_Available,
                R.id.textViewSubnetCalculator_Bin_Net,
                R.id.textViewSubnetCalculator_Bin_Mask,
                R.id.textViewSubnetCalculator_Bin_First,
                R.id.textViewSubnetCalculator_Bin_Last,
                R.id.textViewSubnetCalculator_Bin_Broadcast
        };

        // link results to layout
        textViewResults = new ArrayList<>();
        // The order of the ids sets the index used when filling results: 0 to 5 are dotted decimal
        // plus host count, 6 to 10 are binary.
        for (int r : rows) {
            textViewResults.add(v.findViewById(r));
        }

        // return the view for display
        return v;
    }

    /**
     * Clear button listener.
     */
    private View.OnClickListener onClickClear = new View.OnClickListener() {

        /**
         * On user clicking the clear button.
         *
         * @param v View supplied by the fragment manager.
         */
        @Override
        public void onClick(View v) {
            // reset the seekbar
            seekBar.setProgress(23);

            // Clearing the octets is expected to fire text change events; the validator then fails
            // and the table stays hidden.
            inputManager.clearOctets();

            // focus the first octet
            inputManager.showKeyboard(inputManager.getEditText(0));

            // hide the table
            tableLayout.setVisibility(View.GONE);

            // show a message to the user
            Snackbar.make(relativeLayout, "Cleared", Snackbar.LENGTH_SHORT).show();
        }
    };

    /**
     * IP address and netmask updated listener.
     */
    private InputManager.UpdatedListener networksUpdated = new InputManager.UpdatedListener() {

        /**
         * Do this when networks updated event is fired.
         */
        @Override
        public void networkUpdated() {

            // validates the input
            ValidationResult validationResult = inputValidator.validateEditTextInputs(inputManager.getEditTextInputs());

            // On invalid input nothing is written, so the previous results stay until the table is
            // hidden by clear.
            if (!validationResult.hasError) {

                // get the netmask from the fifth input
                Long netmask = inputManager.getOctetValue(4);

                // The netmask comes from the fifth input as a prefix length; the third argument is
                // passed as 0 here.
                Network network = calculator.Calculate(
                        inputManager.getIP(),
                        netmask,
                        0);

                // update the results
                textViewResults.get(0).setText(network.getNetworkAddressDec());
                // Indices must match the order of the rows array built in onCreateView.
                textViewResults.get(1).setText(network.getSubnetMaskDec());
                textViewResults.get(2).setText(network.getFirstAddressDec());
                textViewResults.get(3).setText(network.getLastAddressDec());
                textViewResults.get(4).setText(network.getBroadcastAddressDec());
                // Host count is numeric, so it is converted to text before display.
                textViewResults.get(5).setText(String.valueOf(network.getAvailableHosts()));
                textViewResults.get(6).setText(network.getNetworkAddressBin());
                textViewResults.get(7).setText(network.getSubnetMaskBin());
                textViewResults.get(8).setText(network.getFirstAddressBin());
                textViewResults.get(9).setText(network.getLastAddressBin());
                textViewResults.get(10).setText(network.getBroadcastAddressBin());

                // show the table view
                tableLayout.setVisibility(View.VISIBLE);
            }
        }
    };


}
