/*
 * Checks that throw ModelValidationException to reject a value and return normally to accept it.
 * Most checks carry a fixed message in ValueValidatorWithMessage. NullOr, StringEmptyOr and
 * DoubleEmptyOr wrap another validator and skip it for absent values. The guards at the end reject
 * writes outright, or reject them once a bound value has been set. Each check decides for itself
 * whether null counts as valid, so wrappers are how callers make a field optional.
 */
package de.welnezo.finanzassistent.model.bind;

import android.text.TextUtils;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import unnamed.ObjectUtils2;
import unnamed.StringUtils3;

public interface ValueValidator<T> {

    /**
     * Returning normally means the value is accepted. Throwing ModelValidationException rejects
     * it.
     */
    void onValidate(T value) throws ModelValidationException;

    //////////////////////////////////////////////////////////////////////
    // Validator Classes /////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    abstract class ValueValidatorWithMessage<T> implements ValueValidator<T> {

        /**
         * The text passed to ModelValidationException when the check fails.
         * SEPACountryIBANLengthValidator does not use it.
         */
        public final String message;

        public ValueValidatorWithMessage(String message) {
            this.message = message;
        }

    }

    class StringMinLength extends ValueValidatorWithMessage<String> {

        public final int length;

        public StringMinLength(int length, String message) {
            super(message);
            // A length of 0 is allowed, and then only null fails the check.
            if (length < 0) throw new RuntimeException("Length have to be at least 0!");
            this.length = length;
        }

        @Override
        public void onValidate(String value) throws ModelValidationException {
            // Null always fails, so a required string check does not need a separate null
            // validator.
            if (value == null || value.length() < this.length)
                throw new ModelValidationException(message);
        }
    }

    class StringMaxLength extends ValueValidatorWithMessage<String> {

        public final int length;

        public StringMaxLength(int length, String message) {
            super(message);
            this.length = length;
        }

        @Override
        public void onValidate(String value) throws ModelValidationException {
            // Null passes here, unlike in StringMinLength.
            if (value != null && value.length() > this.length)
                throw new ModelValidationException(message);
        }
    }

    class IntegerInArray extends ValueValidatorWithMessage<Integer> {

        public final int[] mAllowed;

        public IntegerInArray(int[] allowed, String message) {
            super(message);
            // The array is copied so later changes to the caller's array have no effect. It is
            // then sorted because binarySearch needs sorted input: {3,1,2} becomes {1,2,3}, and a
            // value of 2 is found.
            mAllowed = Arrays.copyOf(allowed, allowed.length);
            Arrays.sort(mAllowed);
        }

        @Override
        public void onValidate(Integer value) throws ModelValidationException {
            // A negative binarySearch result means the value is absent. Null is rejected as well.
            if (value == null || Arrays.binarySearch(mAllowed, value) < 0)
                throw new ModelValidationException(message);
        }
    }

    class IntegerIsListIndex extends ValueValidatorWithMessage<Integer> {

        public final List mList;

        public IntegerIsListIndex(List list, String message) {
            super(message);
            mList = list;
        }

        @Override
        public void onValidate(Integer value) throws ModelValidationException {
            boolean error = true;

            if (value != null) {
                // The size is read at each validation, so adding or removing list items changes
                // which indexes are valid.
                final int listSize = mList.size();

                if (listSize == 0) {
                    // An empty list accepts only 0.
                    error = value != 0;
                } else {
                    // With 3 items, 0 to 2 pass while -1 and 3 fail. Null keeps error set to true
                    // and fails.
                    error = value < 0 || value >= listSize;
                }
            }

            if (error) {
                throw new ModelValidationException(message);
            }
        }
    }

    class NullOr<Value> implements ValueValidator<Value> {

        public final ValueValidator<Value> mValidator;

        public NullOr(ValueValidator<Value> validator) {
            mValidator = validator;
        }

        @Override
        public void onValidate(Value value) throws ModelValidationException {
            // Null is accepted without calling the wrapped validator. Every other value must pass
            // it.
            if (value != null) {
                mValidator.onValidate(value);
            }
        }
    }

    class StringBIC extends ValueValidatorWithMessage<String> {

        public StringBIC(String message) {
            super(message);
        }

        @Override public void onValidate(String value) throws ModelValidationException {
            if (!StringUtils3.isValidBic(value)) {
                throw new ModelValidationException(message);
            }
        }
    }

    class StringIBAN extends ValueValidatorWithMessage<String> {

        public StringIBAN(String message) {
            super(message);
        }

        @Override public void onValidate(String value) throws ModelValidationException {
            if (!StringUtils3.isValidIban(value)) {
                throw new ModelValidationException(message);
            }
        }
    }

    class StringGermanIBAN extends ValueValidatorWithMessage<String> {

        public StringGermanIBAN(String message) {
            super(message);
        }

        @Override public void onValidate(String value) throws ModelValidationException {
            if (!StringUtils3.isGermanIban(value)) {
                throw new ModelValidationException(message);
            }
        }
    }

    class SEPACountryIBANLengthValidator extends ValueValidatorWithMessage<String> {

        /**
         * Maps a two-letter country prefix to the IBAN length without spaces. Countries not in the
         * table are not checked.
         */
        private Hashtable<String, Integer> sepaIbanLengths = new Hashtable<>();

        public SEPACountryIBANLengthValidator(String message) {
            super(message);

            sepaIbanLengths.put("BE", 16);
            sepaIbanLengths.put("BG", 22);
            sepaIbanLengths.put("DK", 18);
            sepaIbanLengths.put("DE", 22);
            sepaIbanLengths.put("EE", 20);
            sepaIbanLengths.put("FO", 18);
            sepaIbanLengths.put("FI", 18);
            sepaIbanLengths.put("FR", 27);
            sepaIbanLengths.put("GI", 23);
            sepaIbanLengths.put("GR", 27);
            sepaIbanLengths.put("GL", 18);
            sepaIbanLengths.put("GB", 22);
            sepaIbanLengths.put("IE", 22);
            sepaIbanLengths.put("IS", 26);
            sepaIbanLengths.put("IT", 27);
            sepaIbanLengths.put("HR", 21);
            sepaIbanLengths.put("LV", 21);
            sepaIbanLengths.put("LI", 21);
            sepaIbanLengths.put("LT", 20);
            sepaIbanLengths.put("LU", 20);
            sepaIbanLengths.put("MT", 31);
            sepaIbanLengths.put("MC", 27);
            sepaIbanLengths.put("NL", 18);
            sepaIbanLengths.put("NO", 15);
            sepaIbanLengths.put("AT", 20);
            sepaIbanLengths.put("PL", 28);
            sepaIbanLengths.put("PT", 25);
            sepaIbanLengths.put("RO", 24);
            sepaIbanLengths.put("SM", 27);
            sepaIbanLengths.put("SE", 24);
            sepaIbanLengths.put("CH", 21);
            sepaIbanLengths.put("SK", 24);
            sepaIbanLengths.put("SI", 19);
            sepaIbanLengths.put("ES", 24);
            sepaIbanLengths.put("CZ", 24);
            sepaIbanLengths.put("HU", 28);
            sepaIbanLengths.put("CY", 28);
        }

        @Override
        public void onValidate(String value) throws ModelValidationException {
            // Null, empty and one-character values pass here and are left to other validators.
            if (!TextUtils.isEmpty(value) && value.length() >= 2) {
                // The prefix is matched with its case unchanged, so a lowercase prefix finds no
                // entry and is not checked.
                String key = value.substring(0, 2);
                Integer expectedLength = this.sepaIbanLengths.get(key);
                if (expectedLength != null) {
                    // Only plain spaces are removed before counting: a "DE" value of 26 characters
                    // with 4 spaces counts 22 and passes.
                    String ibanWithoutSpaces = value.replaceAll(" ", "");
                    int providedLength = ibanWithoutSpaces.length();
                    if (providedLength != expectedLength) {
                        // The error text comes from a string resource filled with the expected
                        // length, not from the configured message.
                        throw new ModelValidationException(App.application.getString(R.string.iban_has_wrong_length, expectedLength.toString()));
                    }
                }
            }
        }
    }

    class StringIsValidIban extends ValueValidatorWithMessage<String> {

        public StringIsValidIban(String message) {
            super(message);
        }

        @Override
        public void onValidate(String value) throws ModelValidationException {
            // Empty and null pass, unlike StringIBAN, which hands every value to the IBAN check.
            if (!TextUtils.isEmpty(value)) {
                if (!StringUtils3.isValidIban(value)) {
                    throw new ModelValidationException(message);
                }
            }
        }
    }

    class StringEmptyOr implements ValueValidator<String> {

        public final ValueValidator<String> mValidator;

        public StringEmptyOr(ValueValidator<String> validator) {
            mValidator = validator;
        }

        @Override
        public void onValidate(String value) throws ModelValidationException {
            // Null and empty strings skip the wrapped validator.
            if (!TextUtils.isEmpty(value)) {
                mValidator.onValidate(value);
            }
        }
    }

    class DoublePositive extends ValueValidatorWithMessage<Double> {

        public DoublePositive(String message) {
            super(message);
        }

        @Override
        public void onValidate(Double value) throws ModelValidationException {
            // Null counts as 0 and is therefore rejected.
            if (ObjectUtils2.valueOrDefault(value, 0.0) <= 0) {
                throw new ModelValidationException(message);
            }
        }
    }

    class DoubleNegative extends ValueValidatorWithMessage<Double> {

        public DoubleNegative(String message) {
            super(message);
        }

        @Override
        public void onValidate(Double value) throws ModelValidationException {
            // Null counts as 0 and is therefore rejected.
            if (ObjectUtils2.valueOrDefault(value, 0.0) >= 0) {
                throw new ModelValidationException(message);
            }
        }
    }

    class DoubleNotEmpty extends ValueValidatorWithMessage<Double> {

        public DoubleNotEmpty(String message) {
            super(message);
        }

        @Override
        public void onValidate(Double value) throws ModelValidationException {
            double doubleValue = ObjectUtils2.valueOrDefault(value, 0.0);
            // Rejects null, 0.0 and NaN. -0.0 is rejected too, since it compares equal to 0.0.
            if (doubleValue == 0.0 || Double.isNaN(doubleValue)) {
                throw new ModelValidationException(message);
            }
        }
    }

    class DoubleEmptyOr implements ValueValidator<Double> {

        public final ValueValidator<Double> mValidator;

        public DoubleEmptyOr(ValueValidator<Double> validator) {
            mValidator = validator;
        }

        @Override
        public void onValidate(Double value) throws ModelValidationException {
            // Null and 0 skip the wrapped validator. Any other value is passed on, including NaN.
            if (ObjectUtils2.valueOrDefault(value, 0d) != 0d) {
                mValidator.onValidate(value);
            }
        }
    }

    class IsNonNull<T> extends ValueValidatorWithMessage<Boolean> {

        public IsNonNull(String message) {
            super(message);
        }

        @Override
        public void onValidate(Boolean value) throws ModelValidationException {
            // Only null is rejected. Both true and false pass.
            if (value == null) throw new ModelValidationException(message);
        }
    }

    class ReadOnlyGuard<Value> implements ValueValidator<Value> {

        @Override
        public void onValidate(Value value) throws ModelValidationException {
            // Every value is rejected, including null and the current value.
            throw new ModelValidationException("This Value is read only!");
        }
    }

    class SingleWriteGuard<Value> implements ValueValidator<Value> {

        public final BindableValue<Value> mBindableValue;

        public SingleWriteGuard(BindableValue<Value> bindableValue) {
            mBindableValue = bindableValue;
        }

        @Override
        public void onValidate(Value value) throws ModelValidationException {
            // Looks at the value the bound BindableValue holds at validation time, not at the new
            // value. Once that value is non-null, every further write fails, even one that repeats
            // the same value.
            if (mBindableValue.getValue() != null)
                throw new ModelValidationException("This Value can be set only once!");
        }
    }
}
