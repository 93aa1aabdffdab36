/*
 * Small reusable transformations that each take one value and return an adjusted value of the same
 * type. The nested classes need no shared state, and each can be used on its own or wrapped in
 * another. The IBAN, BIC and card-number formatters hand their work to helper classes. The others
 * handle null themselves: most pass it through, while PrefixToLength and NotNull replace it.
 */
package de.welnezo.finanzassistent.model.bind;

import java.lang.ref.WeakReference;
import java.util.Date;

import unnamed.AccountRepository;
import unnamed.DateUtils2;
import unnamed.StringUtils3;

public interface ValueFormatter<Value> {

    /**
     * Returns the transformed value. Implementations may return the input unchanged or, as NotNull
     * does, replace null.
     */
    Value onFormatValue(Value value);

    //////////////////////////////////////////////////////////////////////
    // Format Classes /////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    class MaxLength implements ValueFormatter<String> {

        /**
         * Always at least 1, because the constructor rejects smaller values.
         */
        private final int maxLength;

        public MaxLength(int maxLength) {
            if (maxLength <= 0)
                throw new RuntimeException(MaxLength.class.getSimpleName() + " doesn't allow maxLength to be less than 1. Provided value: " + maxLength);

            this.maxLength = maxLength;
        }

        @Override public String onFormatValue(String value) {
            if (value == null) return null;

            // Cuts the value and never pads it: with maxLength 4, "abcdef" becomes "abcd" and "ab"
            // stays "ab".
            int resultLength = Math.min(value.length(), maxLength);
            return value.substring(0, resultLength);
        }
    }

    class WeakValueFormatter<T> implements ValueFormatter<T> {

        /**
         * Holds the wrapped formatter weakly, so the caller must keep a strong reference to it
         * elsewhere or it may be collected.
         */
        public final WeakReference<ValueFormatter<T>> reference;

        public WeakValueFormatter(ValueFormatter<T> valueFormatter) {
            this.reference = new WeakReference<ValueFormatter<T>>(valueFormatter);
        }

        @Override public T onFormatValue(T value) {
            ValueFormatter<T> formatter = reference.get();
            if (formatter != null) {
                return formatter.onFormatValue(value);
            }
            // Once the wrapped formatter has been collected, values pass through unchanged instead
            // of failing.
            return value;
        }
    }

    class FormatIBAN implements ValueFormatter<String> {
        @Override
        public String onFormatValue(String value) {
            return StringUtils3.formatIban(value).toString();
        }
    }

    class FormatBIC implements ValueFormatter<String> {
        @Override
        public String onFormatValue(String value) {
            return StringUtils3.formatBic(value).toString().trim();
        }
    }

    class NormalizeIBAN implements ValueFormatter<String> {
        @Override
        public String onFormatValue(String value) {
            return StringUtils3.normalizeIban(value);
        }
    }

    class FormatCcNumber implements ValueFormatter<String> {
        @Override
        public String onFormatValue(String value) {
            return AccountRepository.sessionManager(value);
        }
    }

    class PrefixToLength implements ValueFormatter<String> {

        public final char character;
        public final int length;

        public PrefixToLength(char character, int length) {
            this.character = character;
            this.length = length;
        }

        @Override
        public String onFormatValue(String value) {
            // Null is padded as an empty string, so the result is never null.
            if (value == null) value = "";
            // Values already at or over the target length are returned as they are, without
            // truncation.
            if (value.length() >= this.length) return value;

            StringBuilder sb = new StringBuilder();
            // Adds one fill character for each missing position: with '0' and length 5, "42" gets
            // three zeros and becomes "00042".
            for (int remainingLen = this.length - value.length(); remainingLen-- > 0;) {
                sb.append(character);
            }
            return sb.append(value).toString();
        }
    }

    class NotNull<AValue> implements ValueFormatter<AValue> {
        public final AValue mDefaultValue;

        public NotNull(AValue defaultValue) {
            // A null default would make this formatter pointless, so it is rejected at
            // construction.
            if (defaultValue == null) throw new RuntimeException();
            this.mDefaultValue = defaultValue;
        }

        @Override public AValue onFormatValue(AValue value) {
            return value == null ? mDefaultValue : value;
        }
    }

    class DateSetToMidnight implements ValueFormatter<Date> {
        @Override
        public Date onFormatValue(Date value) {
            return value == null ? null : DateUtils2.toMidnight(value);
        }
    }

    class Trim implements ValueFormatter<String> {
        @Override public String onFormatValue(String value) {
            return value == null ? null : value.trim();
        }
    }

    class RemoveDoubleSpaces implements ValueFormatter<String> {
        @Override public String onFormatValue(String value) {
            // Only runs of the plain space character are collapsed, so "a   b" becomes "a b". Tabs
            // and other whitespace stay as they are.
            return value == null ? null : value.replaceAll(" {2,}", " ");
        }
    }

}
