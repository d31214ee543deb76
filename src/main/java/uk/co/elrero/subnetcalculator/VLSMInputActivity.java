/*
 * Collects the sizes of the networks for the VLSM calculation in a dialog. It takes the static
 * VLSMInputManager from VLSMCalculatorActivity, so that fragment's onCreateView must have run
 * first, hands it this dialog's row container and input method manager, and has it rebuild its
 * rows from the sizes kept from the last submission. The add button appends an empty row and
 * scrolls to the bottom. The calculate button validates every row and only on success fires the
 * submitted event, whose listeners recalculate, before dismissing.
 */
package uk.co.elrero.subnetcalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class VLSMInputActivity extends DialogFragment {

    /**
     * Static and reassigned each time the view is created, so it always points at the manager
     * VLSMCalculatorActivity created most recently.
     */
    private static VLSMInputManager vlsmInputManager;
    private InputMethodManager inputMethodManager;
    private ScrollView scrollView;

    public static VLSMInputActivity newInstance() {
        // instate this fragment
        return new VLSMInputActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        return inflater.inflate(R.layout.vlsminputactivity, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get hold of the object from the activity
        vlsmInputManager = VLSMCalculatorActivity.getVlsmInputManager();

        // our elements
        LinearLayout linearLayoutVlsmInput = view.findViewById(R.id.linearLayoutVlsmInput);
        Button buttonAdd = view.findViewById(R.id.buttonVlsmInputAdd);
        Button buttonCalculate = view.findViewById(R.id.buttonVlsmInputCalculate);
        scrollView = view.findViewById(R.id.scrollViewVlsmInput);

        // listeners
        buttonAdd.setOnClickListener(buttonAddListener);
        buttonCalculate.setOnClickListener(buttonCalculateListener);

        // resize the window when the keyboard shows
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // this removes our title from the dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // init method manager
        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // assign linear layout
        vlsmInputManager.setLinearLayout(linearLayoutVlsmInput, this.getActivity());
        vlsmInputManager.setInputMethodManager(inputMethodManager);
        // Rows come back from the sizes last submitted; after clearState a single empty row is
        // shown instead.
        vlsmInputManager.populateLayout();

        // auto scroll scroll view
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolling to the full height of the scroll view's child brings the last row into
                // view, and the delay gives the rows just added time to be laid out first.
                scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
            }
        }, 500);
    }

    private View.OnClickListener buttonAddListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // add row
            vlsmInputManager.addRow(0, false);

            // scroll down on the scroll view
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The shorter delay lets the new row be laid out before scrolling, so the
                    // height includes it.
                    scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
                }
            }, 100);
        }
    };

    private View.OnClickListener buttonCalculateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // validate inputs
            ValidationResult validationResult = vlsmInputManager.validateInputs();

            // is it validated
            if (validationResult.hasError) {

                // there was an error, print it
                System.out.println(validationResult.errorMessage);

            } else {
                // let any listeners know
                vlsmInputManager.fireSubmittedEvent();

                // Listeners run while the dialog is still shown; the calculator fragment's
                // listener hides the keyboard half a second later, after this dismissal.
                dismiss();
            }
        }
    };
}
