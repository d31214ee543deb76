/*
 * Holds the state behind the VLSM network-size dialog: the rows in a LinearLayout, the EditTexts
 * inside them, and the sizes last submitted, both in entry order and sorted largest first.
 * setLinearLayout and setInputMethodManager must be called before populateLayout or addRow, which
 * use the context, the layout and the input method manager. updateTextViews rebuilds the EditText
 * list from the layout's children after each add or delete, so validation and submission read the
 * current rows. fireSubmittedEvent parses the rows into the size lists, then calls each registered
 * listener, which reads getNetworkSizesSorted.
 */
package uk.co.elrero.subnetcalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VLSMInputManager {

    private Context context;
    private LinearLayout linearLayout;
    /**
     * Entry order is kept so populateLayout can rebuild the rows in the order they were typed.
     */
    private ArrayList<Integer> networkSizes = new ArrayList<>();
    private ArrayList<Integer> networkSizesSorted = new ArrayList<>();
    private List<EditText> editTextNetworkSizes;
    private InputMethodManager inputMethodManager;
    private InputValidator inputValidator = new InputValidator();
    /**
     * A set, so registering the same listener twice calls it once; the order in which listeners
     * are called is not defined.
     */
    private Set<SubmittedListener> listeners = new HashSet<>();

    private void updateNetworkSizesFromLayout() {
        // update network sizes
        networkSizes = new ArrayList<>();
        // New lists rather than clearing, so a list handed out earlier by getNetworkSizesSorted
        // keeps its old contents.
        networkSizesSorted = new ArrayList<>();

        for (EditText e : editTextNetworkSizes) {
            // Only reached after validateInputs has passed in the dialog; an empty or non-numeric
            // row would make parseInt throw. Entries 10, 50, 20 give networkSizes [10, 50, 20] and
            // networkSizesSorted [50, 20, 10].
            int networkSize = Integer.parseInt(e.getText().toString());
            networkSizes.add(networkSize);
            networkSizesSorted.add(networkSize);
        }

        // largest networks first
        Collections.sort(networkSizesSorted, Collections.reverseOrder());
    }

    /**
     * Rows already in the layout are not removed; the next populateLayout shows one empty row.
     */
    public void clearState() {
        networkSizes = new ArrayList<>();
        networkSizesSorted = new ArrayList<>();
    }

    public ArrayList<Integer> getNetworkSizesSorted() {
        // Returns the internal list itself, which stays valid until the next submission replaces
        // it.
        return this.networkSizesSorted;
    }

    public ValidationResult validateInputs() {
        // editTextNetworkSizes is only set once updateTextViews has run, which happens on the
        // first addRow.
        return inputValidator.validateEditTextNetworkSizes(editTextNetworkSizes);
    }

    public void setLinearLayout(LinearLayout linearLayout, Context context) {
        this.linearLayout = linearLayout;
        this.context = context;
    }

    public void setInputMethodManager(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    public void populateLayout() {
        if (networkSizes.size() == 0) {
            addRow(0, true);
        } else {
            // only the last row shows the keyboard
            int i = 1;
            for (int n : networkSizes) {
                if (i == networkSizes.size()) {
                    addRow(n, true);
                } else {
                    addRow(n, false);
                }
                i++;
            }
        }
    }

    /**
     * A size of zero or less leaves the field empty.
     */
    public void addRow(final int networkSize, final boolean showKeyboard) {
        // create a reference to the service for inflating
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // add the view to the linear layour
        final View networkRow = layoutInflater.inflate(R.layout.vlsminputmanagerrow, null);
        linearLayout.addView(networkRow);

        // find the edit text
        final EditText editTextNetworkSize = networkRow.findViewById(R.id.editTextNetworkRowSize);

        // set the text
        if (networkSize > 0)
            editTextNetworkSize.setText(Integer.toString(networkSize));

        // add a listener to remove a row
        final ImageButton imageButtonDeleteRow = networkRow.findViewById(R.id.imageButton);
        imageButtonDeleteRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled first, so further taps on the same row's button do nothing.
                imageButtonDeleteRow.setEnabled(false);
                linearLayout.removeView(networkRow);
                // Renumbers the labels and drops the removed row's EditText, so it is neither
                // validated nor submitted.
                updateTextViews();
            }
        });

        // request the focus
        editTextNetworkSize.requestFocus();

        // show the keyboard if desired
        if (showKeyboard) {
            // Delayed so the row is attached and focused before the soft keyboard is asked for.
            editTextNetworkSize.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(editTextNetworkSize, 0);
                }
            }, 100);
        }

        // when we add a row, we have to update the text views!
        updateTextViews();

    }

    private void updateTextViews() {
        editTextNetworkSizes = new ArrayList<>();

        for (int i = 0; i < linearLayout.getChildCount(); i++) {

            // get hold of the row layout
            View view = linearLayout.getChildAt(i);

            // get hold of the objects in the row layout
            TextView textView = view.findViewById(R.id.textViewRowNetworkName);
            EditText editText = view.findViewById(R.id.editTextNetworkRowSize);
            ImageButton imageButton = view.findViewById(R.id.imageButton);

            // The first row's delete button is hidden, so that row cannot be removed and at least
            // one row always remains.
            if (i == 0) {
                // hide the first
                imageButton.setVisibility(View.GONE);
            }

            // store the edit text
            editTextNetworkSizes.add(editText);

            // set the name
            textView.setText("Network " + (i + 1) + " size:");
        }

    }

    public interface SubmittedListener {
        void networkUpdated();
    }

    public void addSubmittedListener(SubmittedListener listener) {
        listeners.add(listener);
    }

    /**
     * Parses the rows before notifying, so listeners always read the sizes just submitted.
     */
    protected void fireSubmittedEvent() {

        // update the network sizes etc
        updateNetworkSizesFromLayout();

        // fire the event
        for (SubmittedListener listener : this.listeners) {
            listener.networkUpdated();
        }
    }

}
