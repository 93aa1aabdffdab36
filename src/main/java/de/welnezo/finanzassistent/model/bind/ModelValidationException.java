/*
 * Checked exception carrying a message for a model value that is rejected; setValue declares it.
 */
package de.welnezo.finanzassistent.model.bind;

public class ModelValidationException extends Exception {

    public ModelValidationException(String detailMessage) {
        super(detailMessage);
    }
}
