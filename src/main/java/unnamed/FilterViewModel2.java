/*
 * Holds the editable state of a filter as bound values and converts it to and from a Filter model.
 * loadFrom sets the contact IBAN and name, maps the stored account id to an index in the active
 * account list, and splits signed min and max amounts into a sign flag, an operator and absolute
 * amounts; applyTo rebuilds signed bounds from those and clears the search settings when the token
 * text is empty. copyFrom, equals, hashCode and the Parcel methods copy, compare or write parts of
 * the same state.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterViewModel2 extends ViewModelValue implements Parcelable {

    static {
        // the value is read but not used
        int logLevel = Constants2.LOG_LEVEL;
    }

    /**
     * Copied by copyFrom and written to the parcel, but never set by loadFrom or applyTo and left
     * out of equals and hashCode.
     */
    public Long remoteId;
    /**
     * Null when the filter's account is not in getAccounts; applyTo then writes -1.
     */
    public Long accountId;
    /**
     * Filled lazily by getAccounts and replaced by a reloaded list while it is empty; transient,
     * so Java serialization drops it.
     */
    public transient List<Konto> accounts = new ArrayList<>();
    /** How FilterEditFragment shows each section; a section without an entry is closed. */
    public final transient Map<FilterSection, SectionState> sectionStates = new HashMap<>();

    /**
     * Only its iban is registered as a sub-value below; name and details are still copied and
     * parcelled.
     */
    public final BankContactData bankContact = new BankContactData();
    /**
     * Position in getAccounts, set by loadFrom to the match for accountId, or 0 when none matches.
     */
    public final IntegerValue accountIndex = new IntegerValue(0);
    public final EnumValue<AmountOperator> operator = new EnumValue<>(AmountOperator.IS_EQUAL_TO);
    public final DoubleValue amountValue = new DoubleValue();
    public final DoubleValue amountUpperValue = new DoubleValue();
    public final BooleanValue positiveAmount = new BooleanValue(Boolean.TRUE);
    public final BooleanValue negativeAmount = new BooleanValue(Boolean.FALSE);
    public final EnumValue<SearchMode> searchTokenType = new EnumValue<>(SearchMode.TRANSACTION_CONTAINS_ANY_TOKEN);
    public final StringValue searchTokens = new StringValue("");

    /**
     * Each NotNull formatter is given the same default its value was constructed with;
     * searchTokens gets Trim after NotNull.
     */
    public FilterViewModel2() {
        operator.addValueFormatter(new ValueFormatter.NotNull<>(AmountOperator.IS_EQUAL_TO));
        positiveAmount.addValueFormatter(new ValueFormatter.NotNull<>(Boolean.TRUE));
        negativeAmount.addValueFormatter(new ValueFormatter.NotNull<>(Boolean.FALSE));
        searchTokenType.addValueFormatter(new ValueFormatter.NotNull<>(SearchMode.TRANSACTION_CONTAINS_ANY_TOKEN));
        searchTokens.addValueFormatter(new ValueFormatter.NotNull<>(""));
        searchTokens.addValueFormatter(new ValueFormatter.Trim());

        registerSubValue(bankContact.iban);
        registerSubValue(accountIndex);
        registerSubValue(operator);
        registerSubValue(amountValue);
        registerSubValue(amountUpperValue);
        registerSubValue(positiveAmount);
        registerSubValue(negativeAmount);
        registerSubValue(searchTokenType);
        registerSubValue(searchTokens);
    }

    /**
     * Setters run between beginUpdates and updatesFinished, and finally makes sure updatesFinished
     * runs; an exception stops the copy midway, leaving the later fields unchanged. The account
     * list and section states are not copied.
     */
    public void copyFrom(FilterViewModel2 value) {
        beginUpdates();
        try {
            remoteId = value.remoteId;
            bankContact.iban.setValue2(value.bankContact.iban.getValue());
            bankContact.name.setValue2(value.bankContact.name.getValue());
            bankContact.details.setValue2(value.bankContact.details.getValue());

            accountIndex.setValue2(value.accountIndex.getValue());
            operator.setValue2(value.operator.getValue());
            amountValue.setValue2(value.amountValue.getValue());
            amountUpperValue.setValue2(value.amountUpperValue.getValue());
            positiveAmount.setValue2(value.positiveAmount.getValue());
            negativeAmount.setValue2(value.negativeAmount.getValue());
            searchTokenType.setValue2(value.searchTokenType.getValue());
            searchTokens.setValue2(value.searchTokens.getValue());

            accountId = value.accountId;
        } catch (Exception ex) {
            // copy errors are ignored
        } finally {
            updatesFinished();
        }
    }

    /**
     * Compares accountId, the loaded account list and every bound value; remoteId and
     * sectionStates are left out, as in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        FilterViewModel2 that = (FilterViewModel2) o;

        if (accountId != null) {
            if (!accountId.equals(that.accountId)) return false;
        } else if (that.accountId != null) return false;

        if (accounts != null) {
            if (!accounts.equals(that.accounts)) return false;
        } else if (that.accounts != null) return false;

        if (bankContact != null) {
            if (!bankContact.equals(that.bankContact)) return false;
        } else if (that.bankContact != null) return false;

        if (accountIndex != null) {
            if (!accountIndex.equals(that.accountIndex)) return false;
        } else if (that.accountIndex != null) return false;
        if (operator != null) {
            if (!operator.equals(that.operator)) return false;
        } else if (that.operator != null) return false;
        if (amountValue != null) {
            if (!amountValue.equals(that.amountValue)) return false;
        } else if (that.amountValue != null) return false;
        if (amountUpperValue != null) {
            if (!amountUpperValue.equals(that.amountUpperValue)) return false;
        } else if (that.amountUpperValue != null) return false;
        if (positiveAmount != null) {
            if (!positiveAmount.equals(that.positiveAmount)) return false;
        } else if (that.positiveAmount != null) return false;
        if (negativeAmount != null) {
            if (!negativeAmount.equals(that.negativeAmount)) return false;
        } else if (that.negativeAmount != null) return false;
        if (searchTokenType != null) {
            if (!searchTokenType.equals(that.searchTokenType)) return false;
        } else if (that.searchTokenType != null) return false;
        return searchTokens != null ? searchTokens.equals(that.searchTokens) : that.searchTokens == null;
    }

    /**
     * Picks the operator for signed bounds, with the sign taken from positiveAmount rather than
     * the arguments, so loadFrom sets that flag first. Equal bounds, both null included, give
     * IS_EQUAL_TO. Positive: (50, null) gives GREATER_THEN_EQUALS, (0, 100) LESS_THEN_EQUALS, (20,
     * 100) BETWEEN. Negative: (null, -50) gives GREATER_THEN_EQUALS, (-100, 0) LESS_THEN_EQUALS,
     * (-100, -20) BETWEEN.
     */
    public final AmountOperator resolveOperator(Double lower, Double upper) {
        AmountOperator ret;
        boolean eq;
        eq = ObjectUtils2.equal(lower, upper);
        if (eq) {
            ret = AmountOperator.IS_EQUAL_TO;
        } else {
            if (positiveAmount.getValue2()) {
                if (upper == null) {
                    ret = AmountOperator.GREATER_THEN_EQUALS;
                } else {
                    eq = ObjectUtils2.equal(lower, 0d);
                    if (eq) {
                        ret = AmountOperator.LESS_THEN_EQUALS;
                    } else {
                        ret = AmountOperator.BETWEEN;
                    }
                }
            } else {
                if (lower == null) {
                    ret = AmountOperator.GREATER_THEN_EQUALS;
                } else {
                    eq = ObjectUtils2.equal(upper, 0d);
                    if (eq) {
                        ret = AmountOperator.LESS_THEN_EQUALS;
                    } else {
                        ret = AmountOperator.BETWEEN;
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int result = accountId != null ? accountId.hashCode() : 0;
        result = 31 * result + (accounts != null ? accounts.hashCode() : 0);
        result = 31 * result + (bankContact != null ? bankContact.hashCode() : 0);
        result = 31 * result + (accountIndex != null ? accountIndex.hashCode() : 0);
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + (amountValue != null ? amountValue.hashCode() : 0);
        result = 31 * result + (amountUpperValue != null ? amountUpperValue.hashCode() : 0);
        result = 31 * result + (positiveAmount != null ? positiveAmount.hashCode() : 0);
        result = 31 * result + (negativeAmount != null ? negativeAmount.hashCode() : 0);
        result = 31 * result + (searchTokenType != null ? searchTokenType.hashCode() : 0);
        result = 31 * result + (searchTokens != null ? searchTokens.hashCode() : 0);
        return result;
    }

    /**
     * Rebuilds signed bounds from the absolute amount, the sign and the operator; only
     * positiveAmount is read for the sign. With amount 50 and positive: IS_EQUAL_TO gives (50,
     * 50), GREATER_THEN_EQUALS (50, null), LESS_THEN_EQUALS (0, 50), BETWEEN with upper 100 (50,
     * 100). Negative gives (-50, -50), (null, -50), (-50, 0) and (-100, -50). No amount clears
     * both bounds.
     */
    public final void applyTo(Filter filter) {
        filter.setBankContactIban(bankContact.iban.getValue());
        // -1 stands for no account when accountId is null.
        filter.setAccountId(accountId == null ? -1 : accountId);

        Pair<Double, Double> absoluteRange = null;
        if (amountValue.getValue() != null) {
            boolean positive = positiveAmount.getValue2();
            Double start;
            Double end;
            double amount = amountValue.getValue();
            start = positive ? amount : -amount;
            switch (operator.getValue2()) {
                case IS_EQUAL_TO:
                    //noinspection SuspiciousNameCombination
                    absoluteRange = new Pair<>(start, start);
                    break;
                case GREATER_THEN_EQUALS:
                    absoluteRange = positive ? new Pair<>(start, null) : new Pair<>(null, start);
                    break;
                case LESS_THEN_EQUALS:
                    absoluteRange = positive ? new Pair<>((double) 0, start) : new Pair<>(start, (double) 0);
                    break;
                case BETWEEN:
                    Double upperAmount = amountUpperValue.getValue();
                    // A missing upper amount leaves that side of the range open.
                    end = upperAmount == null ? null : (positive ? upperAmount : -upperAmount);
                    absoluteRange = positive ? new Pair<>(start, end) : new Pair<>(end, start);
                    break;
            }
        }
        if (absoluteRange != null) {
            filter.setAmountMin(absoluteRange.first);
            filter.setAmountMax(absoluteRange.second);
        } else {
            filter.setAmountMin(null);
            filter.setAmountMax(null);
        }

        String tokens = searchTokens.getValue2();
        // Empty or null tokens clear the search type too, so no type is stored without tokens.
        if (TextUtils.isEmpty(tokens)) {
            filter.setSearchTokenType(null);
            filter.setSearchTokens(null);
        } else {
            filter.setSearchTokenType(searchTokenType.getValue());
            filter.setSearchTokens(tokens);
        }
    }

    /** True while the section is closed, so it adds nothing to the filter. */
    public boolean isSectionValid(FilterSection section) {
        SectionState state = sectionStates.get(section);
        // A COMPRESSED entry counts the same as no entry; every other state returns false.
        return state == null || state == SectionState.COMPRESSED;
    }

    public List<Konto> getAccounts() {
        // An empty list counts as not loaded, so if no account is displayable the repository is
        // queried on every call.
        if (accounts.isEmpty()) {
            accounts = App.getService(AccountRepository.class).findActiveAccounts();
            AccountRepository.removeNotDisplayable(accounts);
        }
        return accounts;
    }

    /**
     * Turns signed bounds into (amount, upper amount); the second is non-null only for a two-sided
     * range with both ends non-zero. Examples: (-50, -50) gives (50, null), (-100, -20) gives (20,
     * 100), (0, 100) and (-100, 0) give (100, null), (null, -50) gives (50, null).
     */
    public final Pair<Double, Double> toAbsoluteRange(Double lower, Double upper) {
        Double l = lower != null ? Math.abs(lower) : null;
        Double u = upper != null ? Math.abs(upper) : null;
        if (ObjectUtils2.equal(l, u)) {
            return new Pair<>(l, null);
        } else if (l != null && u != null) {
            if (!ObjectUtils2.equal(l, 0d) && !ObjectUtils2.equal(u, 0d)) {
                return new Pair<>(Math.min(l, u), Math.max(l, u));
            }
            return new Pair<>(Math.max(l, u), null);
        } else {
            return new Pair<>(l == null ? u : l, null);
        }
    }

    public void loadFrom(Filter filter) {
        // The contact name is looked up by IBAN and set to an empty string when no contact
        // matches; details are cleared.
        bankContact.iban.setValue2(filter.getBankContactIban());
        Bankkontakt bankkontakt = BankContactMatcher.findByIban(filter.getBankContactIban());
        bankContact.name.setValue2(bankkontakt == null ? "" : bankkontakt.getName());
        bankContact.details.setValue2(null);
        accountId = filter.getAccountId();
        notifyValueChanged();

        List<Konto> accounts = getAccounts();
        int accIndex = -1;
        for (int i = 0; i < accounts.size(); i++) {
            if (ObjectUtils2.equal(accounts.get(i).getId(), accountId)) {
                accIndex = i;
                break;
            }
        }
        if (accIndex < 0) { // account not found
            // Falls back to the first account and drops the stored id, so a later applyTo writes
            // -1.
            accIndex = 0;
            accountId = null;
            notifyValueChanged();
        }

        // Only the setValue calls are guarded; a ModelValidationException skips the remaining
        // ones, leaving their values as before.
        try {
            accountIndex.setValue(accIndex);
            // Positive when neither bound is below zero, a missing bound counting as 0: (null,
            // -50) is negative, while (0, 100) and (null, null) are positive. The flag must be set
            // before resolveOperator, which reads it.
            positiveAmount.setValue(ObjectUtils2.orDefault(filter.getAmountMin(), 0d) >= 0 && ObjectUtils2.orDefault(filter.getAmountMax(), 0d) >= 0);
            negativeAmount.setValue(!positiveAmount.getValue2());
            operator.setValue(resolveOperator(filter.getAmountMin(), filter.getAmountMax()));
            Pair<Double, Double> pair = toAbsoluteRange(filter.getAmountMin(), filter.getAmountMax());
            amountValue.setValue(pair.first);
            // Outside BETWEEN the upper amount keeps its previous value.
            if (operator.getValue2() == AmountOperator.BETWEEN) amountUpperValue.setValue(pair.second);
            searchTokenType.setValue(filter.getSearchTokenType());
            searchTokens.setValue(filter.getSearchTokens());
        } catch (ModelValidationException e) {
            int logLevel = Constants2.LOG_LEVEL;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass data, remoteId, accountId, then
     * iban, name and details; changing one side alone breaks the other.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        ClassLoader classLoader = getClass().getClassLoader();
        remoteId = (Long) source.readValue(classLoader);
        accountId = (Long) source.readValue(classLoader);

        bankContact.iban.readFromParcel(source);
        bankContact.name.readFromParcel(source);
        bankContact.details.readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        dest.writeValue(remoteId);
        dest.writeValue(accountId);
        // don't write account list

        bankContact.iban.writeToParcel(dest);
        bankContact.name.writeToParcel(dest);
        bankContact.details.writeToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored, so both write paths produce the same layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcel(dest);
    }

    /**
     * this() runs first so formatters and sub-values are registered before the parcel is read.
     */
    public FilterViewModel2(Parcel in) {
        this();
        readFromParcel(in);
    }

    public static final Creator<FilterViewModel2> CREATOR = new Creator<FilterViewModel2>() {
        public FilterViewModel2 createFromParcel(Parcel source) {
            return new FilterViewModel2(source);
        }

        public FilterViewModel2[] newArray(int size) {
            return new FilterViewModel2[size];
        }
    };
}
