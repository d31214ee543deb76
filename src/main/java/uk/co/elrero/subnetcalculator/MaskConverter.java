/*
 * Builds the mask conversion screen by inflating its layout and gathering five result views in a
 * fixed order. It fills the spinner from the subnet_masks array. The spinner, seek bar and views
 * then go to the activity's shared MaskConverterManager. Last, it picks a default entry and shows
 * or removes the advert according to the stored flag.
 */
package uk.co.elrero.subnetcalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaskConverter extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.maskconverteractivity, container, false);

        Spinner spinner = v.findViewById(R.id.spinnerMaskConverter);
        SeekBar seekBar = v.findViewById(R.id.seekBarMaskConverter);
        EditText editTextLoseFocus = v.findViewById(R.id.editTextMaskConverterLoseFocus);

        // The manager writes the decimal mask, decimal wildcard, slash form, binary mask and
        // binary wildcard to indexes 0 to 4, so this order must match.
        int[] rows = new int[]{
                R.id.textViewMaskConverterDecimal,
                R.id.textViewMaskConverterDecimalWildcard,
                R.id.textViewMaskConverterSlashNotation,
                R.id.textViewMaskConverterBinary,
                R.id.textViewMaskConverterBinaryWildcard
        };

        List<TextView> textViewResults = new ArrayList<>();
        for (int r : rows) {
            textViewResults.add(v.findViewById(r));
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.subnet_masks, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appear
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);

        // The manager attaches its listeners before the default selection is set, so the initial
        // choice is routed through it; position 23 becomes prefix 23 + 1 = /24.
        MaskConverterManager maskConverterManager =  ((MainActivity) getActivity()).getMaskConverterManager();
        maskConverterManager.initialiseManager(spinner, seekBar, textViewResults, editTextLoseFocus, v);

        // set the spinner to show the /24 by default
        spinner.setSelection(23);

        AdManager adManager = new AdManager();
        adManager.showAdvert(v, getActivity());

        return v;
    }
}
