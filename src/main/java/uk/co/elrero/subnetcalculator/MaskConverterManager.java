/*
 * Keeps a spinner and a seek bar of prefix lengths in step and fills five text views with the mask
 * in decimal, wildcard, slash and binary forms. Either widget's listener passes its position to
 * UpdateResults, which mirrors that position onto the other widget and then renders a Network
 * built from position + 1. initialiseManager must be called before either widget changes, since it
 * stores the views and attaches both listeners.
 */
package uk.co.elrero.subnetcalculator;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

public class MaskConverterManager {
    private List<TextView> textViews;
    private Spinner spinner;
    private SeekBar seekBar;
    private InputMethodManager inputMethodManager;
    private View view;
    private EditText editTextLoseFocus;
    /**
     * True only while UpdateResults moves the other widget, so that a change event raised during
     * that move is ignored instead of calling UpdateResults again and bouncing between the two.
     */
    private boolean updatedFromListener = false;

    private enum UpdatedFrom {
        SPINNER, SEEKBAR
    }

    public void initialiseManager(Spinner spinner, SeekBar seekBar, List<TextView> textViews, EditText editTextLoseFocus, View view) {
        this.textViews = textViews;
        this.spinner = spinner;
        this.seekBar = seekBar;
        this.view = view;
        this.editTextLoseFocus = editTextLoseFocus;

        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        spinner.setOnItemSelectedListener(spinnerSelected);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    AdapterView.OnItemSelectedListener spinnerSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if(updatedFromListener == false) {
                UpdateResults(UpdatedFrom.SPINNER, i);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {}
    };

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if(updatedFromListener == false) {
                UpdateResults(UpdatedFrom.SEEKBAR, i);
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    public void UpdateResults(UpdatedFrom updatedFrom, int position) {
        updatedFromListener = true;
        if(updatedFrom == UpdatedFrom.SEEKBAR) {
            spinner.setSelection(position, true);
        } else if(updatedFrom == UpdatedFrom.SPINNER) {
            seekBar.setProgress(position);
        }
        updatedFromListener = false;

        int netmask = position + 1;
        Network network = new Network(netmask);

        textViews.get(0).setText(network.getSubnetMaskDec());
        textViews.get(1).setText(network.getSubnetMaskWildcardDec());
        textViews.get(2).setText("/"+netmask);
        textViews.get(3).setText(network.getSubnetMaskBin());
        textViews.get(4).setText(network.getSubnetMaskWildcardBin());
    }

    /**
     * Moves focus to the spare field and closes the soft keyboard using this screen's window
     * token.
     */
    public void refactorFocus() {
        editTextLoseFocus.requestFocus();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
