package de.welnezo.finanzassistent.model.bind;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payee form's validators refuse an IBAN with a wrong check digit and a malformed BIC. */
@RunWith(RobolectricTestRunner.class)
public class PayeeValidatorTest {

    static boolean accepts(ValueValidator<String> validator, String value) {
        try {
            validator.onValidate(value);
            return true;
        } catch (ModelValidationException e) {
            return false;
        }
    }

    @Test
    public void ibanWithWrongCheckDigitIsRefused() {
        ValueValidator<String> iban = new ValueValidator.StringIBAN("invalid IBAN");
        assertTrue(accepts(iban, "DE89 3704 0044 0532 0130 00"));
        assertFalse(accepts(iban, "DE88 3704 0044 0532 0130 00"));
        assertFalse(accepts(iban, "DE89 3704 0044 0532 0130 01"));
        assertFalse(accepts(iban, "DE89"));
    }

    @Test
    public void malformedBicIsRefused() {
        ValueValidator<String> bic = new ValueValidator.StringBIC("invalid BIC");
        assertTrue(accepts(bic, "COBADEFFXXX"));
        assertTrue(accepts(bic, "COBADEFF"));
        assertFalse(accepts(bic, "COBA1EFF"));
    }
}
