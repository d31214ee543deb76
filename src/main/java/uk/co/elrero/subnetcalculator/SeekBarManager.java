package uk.co.elrero.subnetcalculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import java.util.List;

public class SeekBarManager implements SeekBar.OnSeekBarChangeListener, TextWatcher {

    private SeekBar seekBar;
    private List<EditText> editTextInputs;
    private Boolean updatedFromSeekBar = false;
    private Boolean updatedFromTextChanged = false;
    private InputManager inputManager;

    public SeekBarManager(InputManager inputManager, SeekBar seekBar) {
        this.seekBar = seekBar;
        this.inputManager = inputManager;
        this.editTextInputs = inputManager.getEditTextInputs();
        // subscribes to events for editTextInputs & the seekbar
        editTextInputs.get(4).addTextChangedListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String netMask = editable.toString();

        // Tests to see if the actions have occured from (natural) user input
        if (netMask.length() > 0 && Integer.parseInt(netMask) <= 30 && updatedFromSeekBar == false) {
            updatedFromTextChanged = true;
            // The flag makes the seek bar's change callback skip writing the text back into this
            // field.
            seekBar.setProgress(Integer.parseInt(editable.toString()) - 1);
            updatedFromTextChanged = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    // Updates the text in the editText networkfield
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // the seek bar position is one lower than the netmask, e.g. /24 is 23+1
        String seekPosition = String.valueOf(seekBar.getProgress() + 1);
        // Skips changes this class caused from the text field, so the two controls do not update
        // each other forever.
        if(updatedFromTextChanged == false) {
            updatedFromSeekBar = true;
            editTextInputs.get(4).setText(seekPosition);
            updatedFromSeekBar = false;
            inputManager.hideKeyboard();
        }
    }

    // mandatory functions to fire with onSeekBarChange
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
