/*
 * Checks lists of text fields and stops at the first problem, so at most one error is reported.
 * The ValidationResult it returns sets hasError, the message and the offending field for focusing.
 * One method checks requested network sizes, the other the four octets and the prefix length.
 */
package uk.co.elrero.subnetcalculator;

import android.widget.EditText;

import java.util.List;

public class InputValidator {

    /**
     * Fields are numbered from 1 in messages. A field fails when it is empty, when
     * Integer.parseInt rejects it (e.g. "12a" or a value beyond int range), or when its value is
     * zero.
     */
    public ValidationResult validateEditTextNetworkSizes(List<EditText> editTextNetworkSizes) {
        ValidationResult result = new ValidationResult();

        int networkId = 1;

        for(EditText e : editTextNetworkSizes) {
            if (e.getText().length() == 0) {
                result.hasError = true;
                result.errorMessage = "Network " + networkId + " Missing";
                result.errorContext = e;
                return result;
            }
            int value;
            try {
                value = Integer.parseInt(e.getText().toString());
            } catch (Exception err) {
                result.hasError = true;
                result.errorMessage = "Network " + networkId + " Invalid Input";
                result.errorContext = e;
                return result;
            }
            if (value == 0) {
                result.hasError = true;
                result.errorMessage = "Network " + networkId + " Too Small";
                result.errorContext = e;
                return result;
            }
            networkId++;
        }
        result.hasError = false;
        return result;
    }

    /**
     * Depends on the list order octet 1 to 4, then mask. Indexes below 4 must be at most 255, and
     * index 4 must be 1 to 32, so "33" in the mask field gives "NetMask Invalid Value".
     */
    public ValidationResult validateEditTextInputs(List<EditText> editTextInputs) {
        ValidationResult result = new ValidationResult();

        String[] octetNames = {"Octet 1", "Octet 2", "Octet 3", "Octet 4", "NetMask"};

        int i = 0;

        // Loops through the input fields and checks for errors
        for (EditText e : editTextInputs) {
            if (e.getText().toString().length() == 0) {
                // the field is blank
                result.hasError = true;
                result.errorMessage = octetNames[i] + " Missing";
                result.errorContext = e;
                return result;
            } else {
                Integer value = Integer.parseInt(e.getText().toString());
                if ((i < 4 && value > 255) || (i == 4 && (value == 0 || value > 32))) {
                    // the field value is out of range
                    result.hasError = true;
                    result.errorMessage = octetNames[i] + " Invalid Value";
                    result.errorContext = e;
                    return result;
                }
            }
            i++;
        }

        result.hasError = false;
        return result;
    }
}
