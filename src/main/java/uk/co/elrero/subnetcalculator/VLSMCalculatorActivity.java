package uk.co.elrero.subnetcalculator;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.felipecsl.quickreturn.library.QuickReturnAttacher;
import com.felipecsl.quickreturn.library.widget.QuickReturnAdapter;

import java.util.ArrayList;

/**
 * Fragment for the VLSM calculator: takes a base network, asks for subnet sizes in a dialog, and
 * lists the resulting networks.
 */
public class VLSMCalculatorActivity extends Fragment {

    /**
     * Static so the input dialog can reach it through getVlsmInputManager; it is replaced each
     * time the view is created.
     */
    private static VLSMInputManager vlsmInputManager;
    private FrameLayout frameLayout;
    private ListView listViewVLSMCalculator;
    private LinearLayout linearLayoutQuickReturnTarget;
    private RelativeLayout relativeLayoutHelp;
    private VLSMRowAdapter listAdapter;
    private QuickReturnAttacher quickReturnAttacher;
    private Calculation.VLSM calculator;
    private InputManager inputManager;
    private InputValidator inputValidator;

    public VLSMCalculatorActivity() {
        calculator = new Calculation().new VLSM();
        inputValidator = new InputValidator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout
        View v = inflater.inflate(R.layout.vlsmcalculatoractiviy, container, false);

        // our input mechanisms
        ImageButton imageButtonHelpYes = v.findViewById(R.id.imageButtonHelpYes);
        ImageButton imageButtonHelpNo = v.findViewById(R.id.imageButtonHelpNo);
        Button buttonCalculateVlsm = v.findViewById(R.id.buttonCalculateVlsm);
        final LinearLayout linearLayoutAdvertContainer = v.findViewById(R.id.linearLayoutAdvertContainer);
        relativeLayoutHelp = v.findViewById(R.id.relativeLayoutHelp);
        frameLayout = v.findViewById(R.id.frameLayoutVLSMCalculator);
        listViewVLSMCalculator = v.findViewById(R.id.listViewVLSMCalculator);
        linearLayoutQuickReturnTarget = v.findViewById(R.id.linearLayoutQuickReturnTarget);

        // A new manager drops sizes entered before; the dialog must be opened only after this
        // runs.
        vlsmInputManager = new VLSMInputManager();

        inputManager = ((MainActivity) getActivity()).getVlsmInputManager();
        inputManager.initialiseManager(v, getActivity());

        // add our list row custom adapter
        ArrayList<Network> items = new ArrayList<>();
        // The list starts empty and is filled only by the submitted listener.
        listAdapter = new VLSMRowAdapter(getActivity(), items);

        // wrap our adapter with the quick return wrapper
        ListAdapter wrapped = new QuickReturnAdapter(listAdapter);

        // attach our adapter
        listViewVLSMCalculator.setAdapter(wrapped);

        // this pays attention to the list view and the border bars
        linearLayoutQuickReturnTarget.post(new Runnable() {

            // Posted so the target has been laid out and getHeight is no longer 0 when it is read.
            @Override
            public void run() {

                // init our quick returns
                quickReturnAttacher = QuickReturnAttacher.forView(listViewVLSMCalculator);

                // add a target view to our listener (position 0, the top)
                quickReturnAttacher.addTargetView(linearLayoutQuickReturnTarget,
                        0, linearLayoutQuickReturnTarget.getHeight());

                // add advert to it (position 1, the bottom)
                quickReturnAttacher.addTargetView(linearLayoutAdvertContainer,
                        1, 0);


            }
        });

        // Calculate opens the size dialog only after the base address and mask pass validation.
        buttonCalculateVlsm.setOnClickListener(onClickCalculate);
        imageButtonHelpYes.setOnClickListener(onClickHelpYes);
        imageButtonHelpNo.setOnClickListener(onClickHelpNo);

        // The clear button belongs to the shared input manager, so this replaces any listener set
        // on it before.
        inputManager.getClearButton().setOnClickListener(onClickClear);

        // recalculate when network sizes are submitted
        vlsmInputManager.addSubmittedListener(submittedListener);

        // show an advert
        final AdManager adManager = new AdManager();
        adManager.showAdvert(v, this.getActivity());

        // The ad view is used only when ads are enabled; otherwise getAdView may not be set up.
        if (AdManager.getAdsEnabled(this.getActivity())) {
            // adjust our list view with the advert height
            adManager.getAdView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // get the height
                    int height = adManager.getAdView().getHeight();
                    // Layout can run before the ad has a size; a 0 height is skipped so the
                    // padding is set only once it is measured.
                    if (height > 0) {
                        // we can set the padding
                        listViewVLSMCalculator.setPadding(0, 0, 0, height);
                    }
                }
            });
        }

        return v;
    }

    /**
     * Used by VLSMInputActivity; returns null until onCreateView has run.
     */
    public static VLSMInputManager getVlsmInputManager() {
        return vlsmInputManager;
    }

    private View.OnClickListener onClickCalculate = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // validates the input
            ValidationResult validationResult = inputValidator.validateEditTextInputs(inputManager.getEditTextInputs());

            // is it validated
            if (!validationResult.hasError) {

                // show the dialog for the network size inputs
                FragmentManager fm = getFragmentManager();
                // The dialog reads the static manager, so it must not be shown before this
                // fragment has its view.
                VLSMInputActivity.newInstance().show(fm, "vlsminputmanager");
            } else {

                // there was an error, inform the user
                Snackbar.make(frameLayout, validationResult.errorMessage, Snackbar.LENGTH_LONG).show();

            }
        }
    };

    private View.OnClickListener onClickClear = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // clear vlsm input state
            vlsmInputManager.clearState();

            // remove all networks from the adapter
            listAdapter.clear();

            // The stored sizes are cleared first, so the next dialog opens with one empty row.
            inputManager.clearOctets();

            // focus the first octet
            inputManager.showKeyboard(inputManager.getEditText(0));

            // show a message to the user
            Snackbar.make(frameLayout, "Cleared", Snackbar.LENGTH_SHORT).show();
        }
    };

    /**
     * Intentionally leaves the help panel visible.
     */
    private View.OnClickListener onClickHelpYes = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener onClickHelpNo = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // remove the help relative layout
            relativeLayoutHelp.setVisibility(View.GONE);
        }
    };

    /**
     * Runs after the dialog validates the sizes; the sizes are read already sorted largest first.
     */
    private VLSMInputManager.SubmittedListener submittedListener = new VLSMInputManager.SubmittedListener() {

        @Override
        public void networkUpdated() {

            // send data to the adapter
            ArrayList<Network> networks = calculator.Calculate(
                            inputManager.getIP(),
                            inputManager.getOctetValue(4),
                            vlsmInputManager.getNetworkSizesSorted()
            );

            // wipe the view
            listAdapter.clear();

            // add each network to the adapter
            for (Network n : networks) {
                // The adapter is cleared first, so repeated submits replace the list rather than
                // add to it.
                listAdapter.add(n);
            }

            // warn the user if the network has been exhausted
            if (calculator.isExhausted()) {
                // The networks that fit are still shown; the message only warns that some sizes
                // could not be placed.
                Snackbar.make(frameLayout, "IPv4 network space exhausted", Snackbar.LENGTH_SHORT).show();
            }

            // take users focus, hide the keyboard
            inputManager.loseFocus();

            // hide the keyboard after a short delay
            listViewVLSMCalculator.postDelayed(new Runnable() {
                // Runs on the UI thread about half a second later, once the dialog has closed, so
                // its closing does not bring the keyboard back afterwards.
                public void run() {

                    // hide the keyboard
                    inputManager.hideKeyboard();
                }
            }, 500);
        }
    };
}
