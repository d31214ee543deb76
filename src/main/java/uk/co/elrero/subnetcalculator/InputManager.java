/*
 * Gathers the four octet fields and the prefix field of an address screen into one ordered list,
 * then offers numeric reads of them, focus and keyboard handling, and a set of listeners to notify
 * of changes. initialiseManager must run first, because every other method uses the views and
 * input service it caches; it also creates a TextWatcherManager bound to this instance. getIP
 * folds the octets into one unsigned 32-bit value held in a long.
 */
package uk.co.elrero.subnetcalculator;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InputManager {
    private List<EditText> editTextInputs;
    private ImageButton imageButtonClear;
    private Set<UpdatedListener> listeners = new HashSet<UpdatedListener>();
    private FragmentActivity fragmentActivity;
    private InputMethodManager inputMethodManager;
    private View view;
    private EditText editTextLoseFocus;

    public void initialiseManager(View view, FragmentActivity fragmentActivity) {
        this.view = view;
        this.fragmentActivity = fragmentActivity;

        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The order of these IDs fixes the list indexes: 0 to 3 are the octets and 4 is the mask
        // field, which getNextFocus and getIP rely on.
        int[] inputs = new int[]{
                R.id.editTextOct1,
                R.id.editTextOct2,
                R.id.editTextOct3,
                R.id.editTextOct4,
                R.id.editTextNetMask
        };

        editTextInputs = new ArrayList<>();
        for (int i : inputs) {
            editTextInputs.add(view.findViewById(i));
        }

        imageButtonClear = view.findViewById(R.id.imageButtonClearInput);
        editTextLoseFocus = view.findViewById(R.id.editTextLoseFocus);
        editTextInputs.get(0).requestFocus();
        new TextWatcherManager(this);
    }

    public List<EditText> getEditTextInputs() {
        return editTextInputs;
    }

    public ImageButton getClearButton() {
        return imageButtonClear;
    }

    public EditText getEditText(int OCTET) {
        return editTextInputs.get(OCTET);
    }

    /**
     * The field must hold digits, since parseLong throws NumberFormatException on empty or
     * non-numeric text.
     */
    public Long getOctetValue(int OCTET) {
        return Long.parseLong(editTextInputs.get(OCTET).getText().toString());
    }

    public EditText getCurrentFocus() {
        return (EditText) fragmentActivity.getCurrentFocus();
    }

    /**
     * From each octet, focus moves to the next field, and from the fourth octet it moves to the
     * mask field; from the mask field or any other view it wraps to the first octet.
     */
    public EditText getNextFocus() {

        switch (getCurrentFocus().getId()) {
            case R.id.editTextOct1:
                return getEditText(1);

            case R.id.editTextOct2:
                return getEditText(2);

            case R.id.editTextOct3:
                return getEditText(3);

            case R.id.editTextOct4:
                return getEditText(4);

        }
        return getEditText(0);
    }

    public long getIP() {
        return ((getOctetValue(0) * 0x1000000L) +
                (getOctetValue(1) * 0x10000L) +
                (getOctetValue(2) * 0x100L) +
                (getOctetValue(3)));
    }

    public void clearOctets() {
        for (EditText editText : editTextInputs) {
            editText.setText(null);
        }
    }

    public void loseFocus() {
        editTextLoseFocus.requestFocus();
    }

    public void hideKeyboard() {
        editTextLoseFocus.requestFocus();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * Opens the keyboard on the first empty field in list order; when all five fields are filled,
     * focus is parked and the keyboard hidden.
     */
    public void refactorFocus() {
        Boolean focusFound = false;
        for (EditText editText : editTextInputs) {
            if (editText.getText().toString().length() == 0) {
                showKeyboard(editText);
                focusFound = true;
                break;
            }
        }
        if (!focusFound) {
            hideKeyboard();
        }
    }

    public void addUpdatedListener(UpdatedListener toAdd) {
        listeners.add(toAdd);
    }

    /**
     * Calls networkUpdated on each registered listener; the HashSet makes the order unspecified
     * and registers a repeated listener only once.
     */
    protected synchronized void fireUpdatedEvent() {
        for (InputManager.UpdatedListener hl : listeners)
            hl.networkUpdated();
    }

    public interface UpdatedListener {
        public void networkUpdated();
    }
}
