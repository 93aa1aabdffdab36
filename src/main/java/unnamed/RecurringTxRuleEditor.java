/*
 * Holds the bindable state behind the recurring-transaction rule editor: name, periodicity, first
 * date, fixed amount, prognosis choice and a FilterViewModel2 with the matching criteria. bindRule
 * fills these from a stored rule, from a source transaction or with defaults, then adds listeners
 * so that filter or first-date changes rerun refreshStatistics. refreshStatistics hands the editor
 * to a background StatisticsLoader, whose StatisticsApplier writes counts, prognoses and hasAmount
 * back on the main thread. buildRule turns the values into a RecurringTxRule with its Filter,
 * either as a throwaway preview or for saving.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.CharSequenceValue;
import de.welnezo.finanzassistent.model.bind.DateValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecurringTxRuleEditor implements Parcelable {
    /**
     * Rebuilds an editor through the Parcel constructor, which reads fields in the same order
     * writeToParcel wrote them.
     */
    public static final Creator<RecurringTxRuleEditor> CREATOR = new Creator<RecurringTxRuleEditor>() {
        @Override
        public RecurringTxRuleEditor createFromParcel(Parcel source) {
            return new RecurringTxRuleEditor(source);
        }

        @Override
        public RecurringTxRuleEditor[] newArray(int size) {
            return new RecurringTxRuleEditor[size];
        }
    };

    /**
     * Prognosis choice for rules without a fixed amount; code is the value stored on the rule, and
     * labelRes is a format string that takes the formatted amount.
     */
    public static enum PrognosisType {
        LAST_VALUE(1, R.string.schwingfenster_dauerauftrag_prognose_wahl_typ_wert_letztes),
        AVERAGE_VALUE(0, R.string.schwingfenster_dauerauftrag_prognose_wahl_typ_wert_durchschnitt);
        public final int code;
        public final int labelRes;

        PrognosisType(int code, int labelRes) {
            this.code = code;
            this.labelRes = labelRes;
        }

        /**
         * Linear lookup of a stored code; an unknown code returns null, which bindRule replaces
         * with LAST_VALUE.
         */
        public static PrognosisType fromCode(int code) {
            for (PrognosisType t : PrognosisType.values()) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Direction of a fixed amount: buildRule stores EXPENDITURE as a negative amount and INCOME as
     * a positive one.
     */
    public static enum AmountSign {
        EXPENDITURE(R.string.schwingfenster_dauerauftrag_abbuchung),
        INCOME(R.string.schwingfenster_dauerauftrag_gutschrift);
        public final String label;

        /**
         * The label is resolved once, when the enum class is first loaded, so App.instance must
         * already be set at that point.
         */
        AmountSign(int labelRes) {
            label = App.instance.getString(labelRes);
        }
    }

    /**
     * EDIT finds matches by previewing the rule through CategorizationEngine; DETAIL lists the
     * transactions already bound to ruleId (see StatisticsLoader).
     */
    public static enum Mode {
        EDIT, DETAIL
    }


    public static final class Placeholder {
    }


    /**
     * True when the editor shows an existing rule, false when its criteria were derived from a
     * single transaction or it starts empty.
     */
    public final BooleanValue isFromRule = new BooleanValue();
    public final FilterViewModel2 filterEditor = new FilterViewModel2();
    /**
     * These ids use -1 for none; a null is also read as -1 by getRuleId, setCategoryId and
     * writeToParcel.
     */
    public Long filterId = -1L;
    public Long categoryId = -1L;
    public Long ruleId = -1L;
    public final StringValue ruleName = new StringValue();
    /**
     * Written by StatisticsApplier with the number of matched transactions.
     */
    public final StringValue countText = new StringValue("0");
    public final CharSequenceValue summaryText = new CharSequenceValue();
    public final ViewVisibilityValue summaryVisibility = new ViewVisibilityValue(null);
    public final StringValue summaryHint = new StringValue(App.instance.getString(R.string.schwingfenster_dauerauftrag_hints_max));
    public final BooleanValue isPeriodic = new BooleanValue();
    public final ViewVisibilityValue periodVisibility = new ViewVisibilityValue(View.GONE);
    public final EnumValue<RecurrencePeriod> period = new EnumValue<>(RecurrencePeriod.WEEKLY);
    public final DateValue firstDate = new DateValue();
    public final StringValue dateText = new StringValue();
    /**
     * When true the rule carries a fixed amount and the amount is validated; StatisticsApplier
     * sets it true only when no transaction matches.
     */
    public final BooleanValue hasAmount = new BooleanValue();
    public final EnumValue<PrognosisType> prognosisType = new EnumValue<>(PrognosisType.LAST_VALUE);
    public final ViewVisibilityValue expenditureVisibility = new ViewVisibilityValue(View.GONE);
    public final ViewVisibilityValue incomeVisibility = new ViewVisibilityValue(View.GONE);
    public final ViewVisibilityValue loadingVisibility = new ViewVisibilityValue(View.GONE);
    public final EnumValue<AmountSign> amountSign = new EnumValue<>(AmountSign.EXPENDITURE);
    public final EnumValue<Mode> mode = new EnumValue<>(Mode.EDIT);
    public final DoubleValue amount = new DoubleValue();
    public final ViewVisibilityValue statisticsVisibility = new ViewVisibilityValue(View.GONE);

    /**
     * Prognoses computed by StatisticsApplier from the matched transactions, null when nothing
     * matched. They are not parcelled, so a restored editor has them null until statistics run
     * again.
     */
    public Double lastValuePrognosis = null;
    public Double averageValuePrognosis = null;

    /**
     * Validators, the date formatter and the event-bus registration live here so the Parcel
     * constructor, which calls this(), gets them too.
     */
    public RecurringTxRuleEditor() {
        isFromRule.addValueValidator(new ValueValidator.SingleWriteGuard<>(isFromRule));

        amount.addValueValidator(new ValueValidator.DoubleNotEmpty(App.instance.getString(R.string.schwingfenster_dauerauftrag_hints_info_betrag_leer)) {
            @Override
            public void onValidate(Double value) throws ModelValidationException {
                // The amount must be non-empty only when both a fixed amount and periodicity are
                // chosen; a null flag counts as false.
                if (ObjectUtils2.booleanOrDefault(hasAmount.getValue(), false) && ObjectUtils2.booleanOrDefault(isPeriodic.getValue(), false)) {
                    super.onValidate(value);
                }
            }
        });
        ruleName.addValueValidator(new ValueValidator.StringMinLength(3, App.instance.getString(R.string.schwingfenster_dauerauftrag_hints_info_text_leer)));

        firstDate.addValueFormatter(new ValueFormatter.DateSetToMidnight());

        App.getEventBus().register(this);
    }

    /**
     * Position 0 is LAST_VALUE and position 1 AVERAGE_VALUE, which is not the order of their codes
     * (1 and 0), so list positions and codes differ.
     */
    public List<String> buildPrognosisOptions() {
        List<String> options = new ArrayList<>(PrognosisType.values().length);
        options.add(formatPrognosis(PrognosisType.LAST_VALUE.labelRes, lastValuePrognosis));
        options.add(formatPrognosis(PrognosisType.AVERAGE_VALUE.labelRes, averageValuePrognosis));
        return options;
    }

    /**
     * Returns null while no prognosis type is set.
     */
    public CharSequence currentPrognosisText() {
        String result = null;
        if (prognosisType.getValue() == PrognosisType.LAST_VALUE) {
            result = formatPrognosis(PrognosisType.LAST_VALUE.labelRes, lastValuePrognosis);
        } else if (prognosisType.getValue() == PrognosisType.AVERAGE_VALUE) {
            result = formatPrognosis(PrognosisType.AVERAGE_VALUE.labelRes, averageValuePrognosis);
        }
        return result;
    }

    /**
     * The plus sign is added only for positive values; a null prognosis counts as 0 for that test
     * but reaches formatEuro unchanged. Example: 25.0 gives "+" followed by formatEuro(25.0),
     * while -25.0 and 0 get no prefix.
     */
    public String formatPrognosis(int labelRes, Double prognosis) {
        double value = ObjectUtils2.doubleOrDefault(prognosis, 0d);
        return App.instance.getString(labelRes, (value > 0 ? "+" : "") + AmountFormatter.formatEuro(prognosis));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the parcel format and must match the Parcel constructor exactly; a
        // new value has to go at the same position in both.
        dest.writeLong(ObjectUtils2.longOrDefault(filterId, -1L));
        dest.writeLong(ObjectUtils2.longOrDefault(categoryId, -1L));
        dest.writeLong(ObjectUtils2.longOrDefault(ruleId, -1L));
        isFromRule.writeToParcel(dest);
        ruleName.writeToParcel(dest);
        countText.writeToParcel(dest);
        summaryText.writeToParcel(dest);
        summaryVisibility.writeToParcel(dest);
        summaryHint.writeToParcel(dest);
        isPeriodic.writeToParcel(dest);
        periodVisibility.writeToParcel(dest);
        period.writeToParcel(dest);
        firstDate.writeToParcel(dest);
        dateText.writeToParcel(dest);
        hasAmount.writeToParcel(dest);
        prognosisType.writeToParcel(dest);
        expenditureVisibility.writeToParcel(dest);
        incomeVisibility.writeToParcel(dest);
        loadingVisibility.writeToParcel(dest);
        amountSign.writeToParcel(dest);
        mode.writeToParcel(dest);
        amount.writeToParcel(dest);
        statisticsVisibility.writeToParcel(dest);
        filterEditor.writeToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null date is ignored and the current first date is kept.
     */
    public void setFirstDate(Date date) {
        if (date != null) {
            firstDate.setValue2(date);
        }
    }

    /**
     * this() runs first so validators and the formatter are in place before the values are read
     * back.
     */
    public RecurringTxRuleEditor(Parcel parcel) {
        this();
        filterId = parcel.readLong();
        categoryId = parcel.readLong();
        ruleId = parcel.readLong();
        isFromRule.readFromParcel(parcel);
        ruleName.readFromParcel(parcel);
        countText.readFromParcel(parcel);
        summaryText.readFromParcel(parcel);
        summaryVisibility.readFromParcel(parcel);
        summaryHint.readFromParcel(parcel);
        isPeriodic.readFromParcel(parcel);
        periodVisibility.readFromParcel(parcel);
        period.readFromParcel(parcel);
        firstDate.readFromParcel(parcel);
        dateText.readFromParcel(parcel);
        hasAmount.readFromParcel(parcel);
        prognosisType.readFromParcel(parcel);
        expenditureVisibility.readFromParcel(parcel);
        incomeVisibility.readFromParcel(parcel);
        loadingVisibility.readFromParcel(parcel);
        amountSign.readFromParcel(parcel);
        mode.readFromParcel(parcel);
        amount.readFromParcel(parcel);
        statisticsVisibility.readFromParcel(parcel);
        filterEditor.readFromParcel(parcel);
    }

    public Long getRuleId() {
        return ObjectUtils2.longOrDefault(ruleId, -1L);
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = ObjectUtils2.longOrDefault(categoryId, -1L);
    }

    public void refreshStatistics() {
        // show the loading indicator while matching transactions are counted
        loadingVisibility.setValue2(View.VISIBLE);

        // Each call starts a new StatisticsLoader with zeroed counters on a background thread; its
        // StatisticsApplier hides the indicator again on the main thread.
        StatisticsLoader statsLoader = new StatisticsLoader(RecurringTxRuleEditor.this);
        App.runInBackground(statsLoader);
    }

    /**
     * With a fixed amount the expenditure view is shown and the income view hidden; without one it
     * is the other way round.
     */
    public void updateAmountVisibility() {
        boolean withAmount = hasAmount.getValue2();
        expenditureVisibility.setValue2(withAmount ? View.VISIBLE : View.GONE);
        incomeVisibility.setValue2(withAmount ? View.GONE : View.VISIBLE);
    }

    public void updatePeriodVisibility() {
        boolean periodic = ObjectUtils2.booleanOrDefault(isPeriodic.getValue(), false);
        periodVisibility.setValue2(!periodic ? View.GONE : View.VISIBLE);
    }

    /**
     * With forPreviewPurposes, or while no rule id is set, a new rule and a new Filter are built
     * and nothing stored is read; otherwise the stored rule and filter are loaded and overwritten
     * with the editor's values.
     */
    public RecurringTxRule buildRule(boolean forPreviewPurposes) {
        RecurringTxRule rule;
        if (forPreviewPurposes || getRuleId() == -1L) {
            rule = new RecurringTxRule();
            rule.setId(getRuleId() == -1L ? null : getRuleId());
        } else {
            rule = App.get(RecurringTxRuleDao.class).load(getRuleId());
        }

        rule.setCategoryId(categoryId);
        rule.setCategory(App.get(KategorieDao.class).load(categoryId));

        boolean periodic = ObjectUtils2.booleanOrDefault(isPeriodic.getValue(), false);
        // A non-periodic rule gets period UNKNOWN, which below also clears the first date and
        // leaves the prognosis at LAST_VALUE.
        RecurrencePeriod effectivePeriod = periodic ? period.getValue2() : RecurrencePeriod.UNKNOWN;
        rule.setPeriod(effectivePeriod.code);

        rule.setName(ruleName.getValue());
        rule.setPrognosisType(PrognosisType.LAST_VALUE.code);

        if (rule.getPeriod() != RecurrencePeriod.UNKNOWN.code) {
            if (firstDate.getValue() != null) {
                rule.setDateOfFirstTransaction(firstDate.getValue());
            }
            if (prognosisType.getValue() != null) {
                PrognosisType defaultProgType = PrognosisType.LAST_VALUE;
                // the chosen prognosis type only applies when no fixed amount is given
                PrognosisType progType = !ObjectUtils2.booleanOrDefault(hasAmount.getValue(), false) ? (PrognosisType) prognosisType.getValue() : defaultProgType;
                rule.setPrognosisType(progType.code);
            }
        } else {
            rule.setDateOfFirstTransaction(null);
        }

        // The amount is stored signed: 50.0 with EXPENDITURE becomes -50.0, with INCOME 50.0, and
        // a missing amount counts as 0. Non-periodic rules and rules without a fixed amount store
        // null.
        if (periodic && ObjectUtils2.booleanOrDefault(hasAmount.getValue(), false) && amountSign.getValue() != null) {
            boolean incoming = amountSign.getValue2() == AmountSign.INCOME;
            rule.setAmount(ObjectUtils2.doubleOrDefault(amount.getValue(), 0.0d) * (incoming ? 1 : -1));
        } else {
            rule.setAmount(null);
        }

        Filter filter;
        // A filterId that no longer loads is reset to -1, so later builds create a fresh filter
        // instead of trying the load again.
        if (forPreviewPurposes || (filterId == null ? -1L : filterId) == -1L) {
            filter = new Filter();
        } else {
            filter = App.get(FilterDao.class).load(filterId);
            if (filter == null) {
                filterId = -1L;
                filter = new Filter();
            }
        }
        rule.setFilter(filter);
        // Copies the editor's criteria into the filter, replacing what the stored filter held.
        filterEditor.applyTo(filter);

        return rule;
    }

    /**
     * Fills the editor from rule; when rule is null, sourceTransactionId may seed the values from
     * a transaction. Each call also refreshes statistics and summary and adds a further listener
     * to each of four values.
     */
    public void bindRule(RecurringTxRule rule, Long sourceTransactionId) {
        ruleId = ObjectUtils2.longOrDefault(rule == null ? null : rule.getId(), -1L);

        boolean createFilter = true;

        // No rule: start with period UNKNOWN, no category or amount, the date from DateHolder,
        // prognosis LAST_VALUE and hasAmount true.
        if (rule == null) {
            rule = new RecurringTxRule();
            rule.setPeriod(RecurrencePeriod.UNKNOWN.code);
            rule.setCategoryId(-1L);
            setCategoryId(-1L);
            rule.setAmount(null);
            Date date = App.get(DateHolder.class).getLast();
            rule.setDateOfFirstTransaction(date);
            setFirstDate(date);
            rule.setPrognosisType(PrognosisType.LAST_VALUE.code);
            prognosisType.setValueWithoutValidation(PrognosisType.LAST_VALUE);
            hasAmount.setValueWithoutValidation(true);

            if (sourceTransactionId != null) {
                Umsatz t = App.get(UmsatzDao.class).load(sourceTransactionId);
                // An unknown transaction id ends binding here, before the filter load, statistics,
                // summary and listeners are set up.
                if (t == null) {
                    return;
                }

                RecurringTxRule existing = App.get(RecurringTxRuleDao.class).load(ObjectUtils2.longOrDefault(t.getRecurringTxRuleId(), -1L));
                // A transaction already bound to a periodic rule opens that rule's values;
                // otherwise a filter is derived from the transaction itself.
                if (existing != null && existing.getPeriod() != RecurrencePeriod.UNKNOWN.code) {
                    rule = existing;
                    isFromRule.setValueWithoutValidation(true);
                    isPeriodic.setValueWithoutValidation(true);
                    Long extantFilter = rule.getFilterId();
                    if (extantFilter != null) {
                        filterId = extantFilter;
                    }
                    setCategoryId(rule.getCategoryId());
                    ruleName.setValueWithoutValidation(rule.getName());
                    this.period.setValueWithoutValidation(rule.getPeriod() != RecurrencePeriod.UNKNOWN.code ? RecurrencePeriod.fromCode(rule.getPeriod()) : RecurrencePeriod.MONTHLY);
                    if (rule.getAmount() != null) {
                        // A negative stored amount means expenditure and the editor keeps only the
                        // magnitude, e.g. -49.99 becomes EXPENDITURE with 49.99.
                        amountSign.setValueWithoutValidation(rule.getAmount() < 0 ? AmountSign.EXPENDITURE : AmountSign.INCOME);
                        amount.setValueWithoutValidation(Math.abs(rule.getAmount()));
                    }
                    setFirstDate(rule.getDateOfFirstTransaction());
                } else {
                    Bankkontakt c = t.getBankkontakt();
                    isFromRule.setValueWithoutValidation(false);
                    if (c != null) {
                        ruleName.setValueWithoutValidation(c.getName());
                    }

                    // The derived filter matches the transaction's account, the counterparty IBAN
                    // when known, exactly its amount (minimum equals maximum) and its booking
                    // details as a phrase.
                    Filter filter0 = new Filter();
                    filter0.setAccountId(t.getKontoId());
                    if (c != null) {
                        filter0.setBankContactIban(c.getIban());
                    }
                    filter0.setAmountMin(t.getBetrag());
                    filter0.setAmountMax(t.getBetrag());
                    filter0.setSearchTokens(t.getBuchungsdetails());
                    filter0.setSearchTokenType(SearchMode.TRANSACTION_CONTAINS_PHRASE);

                    isPeriodic.setValueWithoutValidation(true);

                    period.setValueWithoutValidation(RecurrencePeriod.MONTHLY);
                    setFirstDate(t.getBuchungstag());
                    rule.setDateOfFirstTransaction(t.getBuchungstag());
                    rule.setCategoryId(t.getKategorieId());
                    rule.setCategory(t.getKategorie());
                    setCategoryId(t.getKategorieId());
                    filterEditor.beginUpdates();
                    filterEditor.loadFrom(filter0);
                    filterEditor.updatesFinished();
                    // the filter editor already holds the filter built from the transaction
                    createFilter = false;
                }
            }

            // Covers the paths where no branch above set the flag, such as a null rule without a
            // source transaction.
            if (isFromRule.getValue() == null) {
                isFromRule.setValueWithoutValidation(false);
            }
        } else {
            // hasAmount starts true and is replaced below for periodic rules.
            isFromRule.setValueWithoutValidation(true);
            hasAmount.setValueWithoutValidation(true);

            RecurrencePeriod period0 = RecurrencePeriod.fromCode(rule.getPeriod());
            if (period0 != RecurrencePeriod.UNKNOWN) {
                isPeriodic.setValueWithoutValidation(true);
                period.setValueWithoutValidation(period0);
                PrognosisType progType = PrognosisType.fromCode(rule.getPrognosisType());
                if (progType == null) {
                    progType = PrognosisType.LAST_VALUE;
                }
                prognosisType.setValueWithoutValidation(progType);
                List<Umsatz> boundTransactions = RecurringTxHelper.getUmsatzListByRuleId(rule.getId());
                // A fixed amount is expected only while no transaction is bound to the rule.
                hasAmount.setValueWithoutValidation(boundTransactions.isEmpty());
                if (rule.getAmount() != null) {
                    amountSign.setValueWithoutValidation(rule.getAmount() < 0 ? AmountSign.EXPENDITURE : AmountSign.INCOME);
                    amount.setValueWithoutValidation(Math.abs(rule.getAmount()));
                }
            } else {
                isPeriodic.setValueWithoutValidation(false);
            }

            ruleName.setValueWithoutValidation(rule.getName());
            Long extantFilter = rule.getFilterId();
            if (extantFilter != null) {
                filterId = extantFilter;
            }
            setCategoryId(rule.getCategoryId());

            // A rule without a first date falls back to the current time.
            Date dofat = rule.getDateOfFirstTransaction() != null ? rule.getDateOfFirstTransaction() : Calendar.getInstance().getTime();
            setFirstDate(dofat);
        }

        // load the rule's stored filter into the filter editor
        if (createFilter) {
            // Only positive ids are loaded, and a filter that no longer exists leaves the editor's
            // criteria as they are. The finally block makes updatesFinished follow beginUpdates
            // even if loading throws.
            long storedFilterId = ObjectUtils2.longOrDefault(rule.getFilterId(), -1L);
            filterEditor.beginUpdates();
            try {
                if (storedFilterId > 0L) {
                    filterEditor.remoteId = storedFilterId;
                    Filter storedFilter = App.get(FilterDao.class).load(filterEditor.remoteId);
                    if (storedFilter != null) {
                        filterEditor.loadFrom(storedFilter);
                    }
                }
            } finally {
                filterEditor.updatesFinished();
            }
        }

        // Statistics and summary are computed once from the bound values before the listeners
        // below take over.
        refreshStatistics();
        refreshSummary();
        updateAmountVisibility();

        Date date = firstDate.getValue();
        if (date != null) {
            dateText.setValue2(DateUtils2.formatDate(date));
        }

        updatePeriodVisibility();
        // isPeriodic and hasAmount changes update the visibilities; filter and first-date changes
        // rerun the statistics, each time on a new background loader.
        isPeriodic.addOnValueChangedListener(model -> updatePeriodVisibility());

        hasAmount.addOnValueChangedListener(model -> updateAmountVisibility());

        filterEditor.addOnValueChangedListener(ignored -> refreshStatistics());

        firstDate.addOnValueChangedListener(ignored -> refreshStatistics());
    }

    /**
     * Builds up to four lines in this order: counterparty name, search words, amount condition and
     * account, each with a medium-size gray label and a small spacer. A line break goes only
     * between non-empty parts, and the result also decides summary visibility and which hint is
     * shown.
     */
    public void refreshSummary() {
        SpannableStringBuilder recurringFilterSummary = new SpannableStringBuilder();

        Context c = App.instance;
        int boldSize = c.getResources().getDimensionPixelSize(R.dimen.dims_size_medium);
        int color = c.getResources().getColor(R.color.text_gray_dark);

        // The counterparty line appears only when an IBAN is set, yet shows the contact's name, or
        // nothing if that is null.
        if (!TextUtils.isEmpty(filterEditor.bankContact.iban.getValue())) {
            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    App.instance.getString(R.string.schwingfenster_dauerauftrag_lastschriftgeber),
                    new AbsoluteSizeSpan(boldSize),
                    new ForegroundColorSpan(color)
            );
            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    " ",
                    new AbsoluteSizeSpan(c.getResources().getDimensionPixelSize(R.dimen.dims_size_small))
            );
            CharSequence text = filterEditor.bankContact.name.getValue();
            recurringFilterSummary.append(text == null ? "" : text);
        }

        if (!TextUtils.isEmpty(filterEditor.searchTokens.getValue())) {

            if (recurringFilterSummary.length() > 0) {
                recurringFilterSummary.append('\n');
            }

            String label = null;
            // An unlisted search type gets an empty label, but its words are still shown.
            switch (filterEditor.searchTokenType.getValue2()) {
                case TRANSACTION_CONTAINS_ALL_TOKENS:
                    label = App.instance.getString(R.string.schwingfenster_dauerauftrag_buchungsinformationen_alle_woerter);
                    break;
                case TRANSACTION_CONTAINS_ANY_TOKEN:
                    label = App.instance.getString(R.string.schwingfenster_dauerauftrag_buchungsinformationen_irgendwelche_woerter);
                    break;
                case TRANSACTION_CONTAINS_PHRASE:
                    label = App.instance.getString(R.string.schwingfenster_dauerauftrag_buchungsinformationen_wortfolge);
                    break;
                case REASON_CONTAINS_PHRASE:
                    label = App.instance.getString(R.string.schwingfenster_dauerauftrag_buchungsinformationen_nur_verwendungszweck);
                    break;
                default:
                    label = "";
                    break;
            }

            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    label,
                    new AbsoluteSizeSpan(boldSize),
                    new ForegroundColorSpan(color)
            );
            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    " ",
                    new AbsoluteSizeSpan(c.getResources().getDimensionPixelSize(R.dimen.dims_size_small))
            );
            recurringFilterSummary.append(" ").append(filterEditor.searchTokens.getValue());
        }

        // An amount of 0 or null means no amount condition, so no line is added.
        if (ObjectUtils2.doubleOrDefault(filterEditor.amountValue.getValue(), 0d) != 0d) {
            if (recurringFilterSummary.length() > 0) {
                recurringFilterSummary.append('\n');
            }
            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    filterEditor.operator.getValue2().label,
                    new AbsoluteSizeSpan(boldSize),
                    new ForegroundColorSpan(color)
            );
            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    " ",
                    new AbsoluteSizeSpan(c.getResources().getDimensionPixelSize(R.dimen.dims_size_small))
            );
            // Both bounds take their sign from positiveAmount, e.g. a negative BETWEEN range of 10
            // to 20 shows "-" with formatEuro(10) and "-" with formatEuro(20), joined by the and
            // label.
            recurringFilterSummary.append(" ").append(filterEditor.positiveAmount.getValue2() ? "+" : "-").append(AmountFormatter.formatEuro(filterEditor.amountValue.getValue()));
            if (filterEditor.operator.getValue2() == AmountOperator.BETWEEN) {
                recurringFilterSummary.append(" ");
                ObjectUtils2.appendStyled(recurringFilterSummary,
                        c.getString(R.string.schwingfenster_dauerauftrag_filter_und_betrag),
                        new AbsoluteSizeSpan(boldSize),
                        new ForegroundColorSpan(color));
                recurringFilterSummary.append(" ").append(!filterEditor.positiveAmount.getValue2() ? "-" : "+").append(AmountFormatter.formatEuro(filterEditor.amountUpperValue.getValue()));
            }
        }

        if (ObjectUtils2.longOrDefault(filterEditor.accountId, -1L) != -1L) {
            if (recurringFilterSummary.length() > 0) {
                recurringFilterSummary.append('\n');
            }
            // The account is looked up by accountIndex in the editor's account list; accountId
            // only decides whether the line is shown.
            Konto acct = filterEditor.getAccounts().get(filterEditor.accountIndex.getValue2());
            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    c.getString(R.string.schwingfenster_dauerauftrag_konto),
                    new AbsoluteSizeSpan(boldSize), new ForegroundColorSpan(color)
            );
            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    " ",
                    new AbsoluteSizeSpan(c.getResources().getDimensionPixelSize(R.dimen.dims_size_small))
            );
            recurringFilterSummary.append(" ");
            // A single space carries the scaled account icon, chosen by icon name and third-party
            // flag.
            ObjectUtils2.appendStyled(
                    recurringFilterSummary,
                    " ",
                    new ScaledDrawableSpan(
                            c,
                            AppHelper.getIconCategory(acct.getIconName(), acct.isThirdPartyAccount()).iconRes
                    )
            );
            recurringFilterSummary.append(" ").append(acct.getDisplayName());
        }

        // Summary visibility and hint switch together: an empty summary hides the text and shows
        // the hints_max hint, otherwise the hints_hint text is shown.
        summaryText.setValue2(recurringFilterSummary);
        summaryVisibility.setValue2(recurringFilterSummary.length() > 0 ? View.VISIBLE : View.GONE);
        summaryHint.setValue2(App.instance.getString(recurringFilterSummary.length() > 0 ? R.string.schwingfenster_dauerauftrag_hints_hint : R.string.schwingfenster_dauerauftrag_hints_max));
    }
}
