package uk.co.elrero.subnetcalculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

/**
 * Handles component movement.
 *
 * Based on whether a user has fully entered an octet.
 */
public class TextWatcherManager implements TextWatcher {

    /**
     * Kept so focus changes and update events go through the shared manager.
     */
    private InputManager inputManager;
    /**
     * Index 4 is the netmask field; indices 0 to 3 are the address octets.
     */
    private List<EditText> editTextInputs;

    /**
     * Constructor to initiate the object and to store
     * an instance of the input manager.
     *
     * @param inputManager The input manager object.
     */
    public TextWatcherManager(InputManager inputManager) {
        this.inputManager = inputManager;

        // get the list of edit text objects from the input manager
        this.editTextInputs = inputManager.getEditTextInputs();

        // listen to all of them
        for (EditText e : inputManager.getEditTextInputs()) {
            // One watcher serves every field, so afterTextChanged decides from the focused field,
            // not from the Editable.
            e.addTextChangedListener(this);
        }
    }

    /**
     * Called before text is changed.
     *
     * @param s CharSequence supplied by the text view.
     * @param start Integer for the start.
     * @param count Integer for the count.
     * @param after Integer for the after.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Called as text is changed.
     *
     * @param s CharSquense supplied by the edit text.
     * @param start Start index.
     * @param before Before.
     * @param count Count.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called after the text has changed.
     *
     * @param s Editable supplied by the text view.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // collect the input and cast it to a string, and store it
        String input = s.toString();

        // the focused edit text and the one to move to next
        EditText editTextWhoHasFocus = inputManager.getCurrentFocus();
        // Used only for octet fields; for the netmask field it is never read.
        EditText editTextNextSelection = inputManager.getNextFocus();

        // the fifth input holds the netmask
        if (input.length() == 0 || editTextWhoHasFocus == editTextInputs.get(4)) {

            // is the netmask input focused
            if (editTextWhoHasFocus == editTextInputs.get(4)) {

                // Typing a dot in the netmask field drops the last character; this setText fires
                // afterTextChanged again on the shorter text.
                if (input.contains(".")) {
                    editTextWhoHasFocus.setText(input.substring(0, input.length() - 1));
                }

                // A two digit prefix below 32 is taken as complete, e.g. "24" hides the keyboard,
                // while "35" keeps it open.
                if (editTextWhoHasFocus.length() == 2 && Integer.parseInt(editTextWhoHasFocus.getText().toString()) < 32) {
                    inputManager.hideKeyboard();
                }
            }

        } else {

            // if it's a dot then remove and move
            if (input.contains(".")) {
                // The dot is stripped and focus moves on, so the dot only acts as a "next field"
                // key.
                editTextWhoHasFocus.setText(input.substring(0, input.length() - 1));
                editTextNextSelection.requestFocus();
            } else {

                // if the length is three
                if (input.length() == 3) {

                    // check the value isn't more than 255
                    if (Integer.parseInt(input) <= 255) {
                        // Three digits over 255, e.g. "300", keep focus so the user can correct
                        // the octet.
                        editTextNextSelection.requestFocus();
                    }

                } else {

                    // what if the user enters a 0 anywhere?
                    if (Integer.parseInt(input) == 0) {
                        // A leading 0 cannot start a longer valid octet, so focus moves on at
                        // once; non-digit input would throw here.
                        editTextNextSelection.requestFocus();
                    }

                }

            }
        }

        // fire the editable changed event
        inputManager.fireUpdatedEvent();
    }
}
