package uk.co.elrero.subnetcalculator;

//public fields and no setters for validationResult
public class ValidationResult {
    /**
     * Callers read errorMessage and errorContext only when hasError is true.
     */
    public boolean hasError;
    public String errorMessage;
    public Object errorContext;
}
