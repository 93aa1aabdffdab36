/*
 * Holds a saving target as bindable values and moves it through a Parcel. Persisted values are
 * written and read in one fixed order. The transient ones are not written; listeners registered by
 * the constructor derive them instead. A dueDate change recomputes the countdown figures, labels
 * and reminder delay, and a transactionCount change sets hasTransactions. The Parcel constructor
 * runs the plain constructor first so these listeners exist, then fires the dueDate listener by
 * hand. TransactionItem is the flattened row kept in transactions, built from a record of one of
 * three sources.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopy;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DateValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModel;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.widgets.SavingCircularProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SavingTargetModel implements Parcelable {

    public final LongValue targetId = new LongValue();
    public final BooleanValue archived = new BooleanValue();
    public final StringValue title = new StringValue(null);
    public final DateValue startDate = new DateValue();
    public final DateValue endDate = new DateValue();
    public final IntegerValue progress = new IntegerValue(0);
    public final DoubleValue targetAmount = new DoubleValue(null);
    public final BooleanValue active = new BooleanValue(true);
    public final BooleanValue completed = new BooleanValue(false);
    public final DoubleValue monthlyRate = new DoubleValue();
    public final DoubleValue savedAmount = new DoubleValue();
    public final DoubleValue remainingAmount = new DoubleValue();

    public final DoubleValue interestRate = new DoubleValue();
    public final EnumValue<SavingCircularProgressView.Mode> progressStyle = new EnumValue<>(SavingCircularProgressView.Mode.DEFAULT);

    public final StringValue currency = new StringValue();
    public final DoubleValue initialAmount = new DoubleValue(0d);
    public final DoubleValue goalAmount = new DoubleValue(0d);
    public final IntegerValue durationMonths = new IntegerValue();
    public final StringValue description = new StringValue();
    public final ParcelableModelListValue<TransactionItem> transactions = new ParcelableModelListValue<>(TransactionItem.class);
    public final BooleanValue notificationsEnabled = new BooleanValue(false);
    public final DateValue dueDate = new DateValue();
    public final BooleanValue recurring = new BooleanValue();
    /**
     * Like every transient value here, these are left out of writeToParcel. These two are set only
     * by the dueDate listener.
     */
    public final transient BooleanValue reminderVisible = new BooleanValue(false);
    public final transient LongValue reminderDelayMillis = new LongValue();

    /**
     * Countdown numbers filled by the dueDate listener from the difference between now and
     * dueDate.
     */
    public final transient IntegerValue daysLeft = new IntegerValue();
    public final transient IntegerValue monthsLeft = new IntegerValue();
    public final transient IntegerValue yearsLeft = new IntegerValue();

    /**
     * The dueDate listener sets monthsLabel, weeksLabel and yearsLabel from string resources
     * chosen by the branch it takes.
     */
    public final transient StringValue daysLabel = new StringValue();
    public final transient StringValue yearsLabel = new StringValue();
    public final transient StringValue monthsLabel = new StringValue();
    public final transient StringValue weeksLabel = new StringValue();

    /**
     * hasTransactions follows transactionCount through the constructor's listener. Setting
     * hasTransactions directly would be overwritten on the next count change.
     */
    public final transient IntegerValue transactionCount = new IntegerValue(0);
    public final transient BooleanValue hasTransactions = new BooleanValue(false);
    public final transient BooleanValue editable = new BooleanValue();
    /** One-shot request to show the list's overlay (SavingTargetOverviewFragment). */
    public final transient BooleanValue showOverlay = new BooleanValue(false);
    /** Loads started and not yet applied (IncrementUuidTask). */
    public final transient IntegerValue pendingLoads = new IntegerValue(0);

    /**
     * Looked up from App in each constructor, including the Parcel one, and never parcelled.
     */
    public SavingTargetCalculator repository;

    public SavingTargetModel() {
        this.repository = App.get(SavingTargetCalculator.class);

        // Runs on every dueDate change, and once more at the end of the Parcel constructor.
        dueDate.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Date>() {
            @Override
            public void onValueChanged(BindableValue<Date> value) {
                Date date = dueDate.getValue();
                // A null date, or one at or before the epoch, hides the reminder.
                boolean reminderActive = date != null && date.getTime() > 0L;
                reminderVisible.setValue2(reminderActive);

                long delay = 0L;
                if (date != null) {
                    // There are two modes. A due date at least seven days after now counts whole
                    // calendar days between the two start-of-day values. Anything nearer,
                    // including past dates, counts from the current instant down to hours and
                    // minutes. E.g. a date ten days ahead takes the first branch, and two days
                    // ahead takes the second, with a 15-second delay.
                    if ((date.getTime() - TimeUnit.DAYS.toMillis(7L)) >= System.currentTimeMillis()) {
                        DateUtils2.DateDifference dateDiff = DateUtils2.difference(DateUtils2.startOfDay(DateUtils2.now()), DateUtils2.startOfDay(date), DateUtils2.calendarZone);
                        monthsLabel.setValue2(App.context.getString(2131821568));
                        weeksLabel.setValue2(App.context.getString(2131821521));
                        yearsLabel.setValue2(App.context.getString(2131821590));
                        daysLeft.setValue2(dateDiff.years);
                        monthsLeft.setValue2(dateDiff.months);
                        yearsLeft.setValue2(dateDiff.days);
                        // In this branch the delay is one minute only when the difference is
                        // exactly seven days with zero years and months; otherwise it stays 0.
                        if (dateDiff.years == 0 && dateDiff.months == 0 && dateDiff.days == 7) {
                            delay = TimeUnit.MINUTES.toMillis(1L);
                        }
                    } else {
                        DateUtils2.DateDifference dateDiff = DateUtils2.difference(DateUtils2.now(), date, DateUtils2.calendarZone);
                        monthsLabel.setValue2(App.context.getString(2131821556));
                        weeksLabel.setValue2(App.context.getString(2131821566));
                        yearsLabel.setValue2(App.context.getString(2131821521));
                        daysLeft.setValue2(dateDiff.days);
                        monthsLeft.setValue2(dateDiff.hours);
                        yearsLeft.setValue2(dateDiff.minutes);
                        delay = TimeUnit.SECONDS.toMillis(15L);
                    }
                }

                // A null date leaves the delay at 0 and keeps the counters and labels at their
                // previous values.
                reminderDelayMillis.setValue2(delay);
            }
        });

        targetId.addValueValidator(new ValueValidator.SingleWriteGuard<>(targetId));

        transactionCount.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> value) {
                // A null count is treated as 0, so only a non-zero count sets hasTransactions.
                hasTransactions.setValue2(ObjectUtils2.intOrDefault(value.getValue(), 0) != 0);
            }
        });
    }

    /**
     * Orders items newest first. For t1 at 1000 ms and t2 at 5000 ms, diff is 4000 and compare
     * returns 1, so t1 sorts after t2. Taking the sign avoids casting the long difference to int,
     * which could flip its sign.
     */
    public static final Comparator<TransactionItem> TIMESTAMP_COMPARATOR = new Comparator<TransactionItem>() {
        @Override
        public int compare(TransactionItem t1, TransactionItem t2) {
            long diff = t2.timestampMillis - t1.timestampMillis;
            return (diff > 0 ? 1 : (diff < 0 ? -1 : 0));
        }
    };

    /**
     * One display row. writeToParcel and readFromParcel must list the fields in the same order and
     * types, or every later field is read from the wrong bytes.
     */
    public final static class TransactionItem implements ParcelableModel {

        public String dayOfMonth;
        public String monthLabel;
        public String yearLabel;

        public String umsatzTitle;

        public Double amount;

        public boolean isSplit;
        public boolean isRecurring;
        public boolean isTransfer;

        public boolean hasRecurringRule;
        public boolean isSavingTargetTransaction;
        public boolean isCopy;
        public Long sourceId;
        public long timestampMillis;

        public boolean isVisible;
        public boolean isEnabled;

        public Double balance;

        /**
         * Leaves every field at its default; readFromParcel then fills it.
         */
        public TransactionItem() {
        }


        /**
         * Picks exactly one source: umsatzId wins over transactionId. When both are null the
         * record is read as a copy, so getTransactionCopy must then return a value.
         */
        public TransactionItem(TransactionRecord transactionRecord) {
            timestampMillis = transactionRecord.date.getTime();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestampMillis);
            // Zero-padded day, e.g. the 5th becomes "05".
            dayOfMonth = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
            // Month name upper-cased with the default locale.
            monthLabel = DateUtils2.monthName(calendar).toUpperCase();
            yearLabel = CategoryUiHelpers.newBuilder("").append(calendar.get(Calendar.YEAR)).toString();

            if (transactionRecord.umsatzId != null) {
                Umsatz umsatz = transactionRecord.getUmsatz();
                umsatzTitle = umsatz.getUmsatzTitel();
                // Recurring needs three things: a non-negative rule id (null maps to -1), a rule
                // object, and a period (null maps to -1) that differs from UNKNOWN's value.
                isRecurring = ObjectUtils2.longOrDefault(umsatz.getRecurringTxRuleId(), -1L) >= 0
                        && umsatz.getRecurringTxRule() != null
                        && ObjectUtils2.intOrDefault(umsatz.getRecurringTxRule().getPeriod(), -1) != RecurrencePeriod.UNKNOWN.value;
                // A non-negative original booking id marks the item as a split. Null maps to -1
                // and counts as not split.
                isSplit = ObjectUtils2.longOrDefault(umsatz.getOriginalbuchungId(), -1L) >= 0;
                isTransfer = false;
                isSavingTargetTransaction = true;
                isCopy = false;
                sourceId = transactionRecord.umsatzId;
            } else if (transactionRecord.transactionId != null) {
                SavingTargetTransaction savingTargetTransaction = transactionRecord.getTransaction();
                umsatzTitle = savingTargetTransaction.getOwnerName();
                isRecurring = false;
                isSplit = false;
                isSavingTargetTransaction  = false;
                isCopy = false;
                sourceId = savingTargetTransaction.getId();
            } else {
                SavingTargetTransactionCopy copyTransaction = transactionRecord.getTransactionCopy();
                umsatzTitle = copyTransaction.getAccountOwner();
                isRecurring = copyTransaction.getIsRecurring();
                isSplit = copyTransaction.getIsSplit();
                isSavingTargetTransaction = false;
                isCopy = true;
                sourceId = copyTransaction.getId();
            }
            // hasRecurringRule and balance are never set here and stay false and null. isTransfer
            // is assigned only in the umsatz branch and otherwise keeps its default false.
            isEnabled = true;
            isVisible = true;
            amount = transactionRecord.amount;
        }

        @Override
        public void writeToParcel(Parcel out) {
            // Booleans go out as ints 1 or 0, and nullable boxed values go through writeValue so
            // that null survives. readFromParcel reads the same sequence back.
            out.writeString(dayOfMonth);
            out.writeString(monthLabel);
            out.writeString(yearLabel);

            out.writeString(umsatzTitle);
            out.writeValue(amount);

            out.writeInt(hasRecurringRule ? 1 : 0);

            out.writeInt(isTransfer ? 1 : 0);
            out.writeInt(isRecurring ? 1 : 0);
            out.writeInt(isSplit ? 1 : 0);
            out.writeInt(isVisible ? 1 : 0);
            out.writeInt(isEnabled ? 1 : 0);
            out.writeInt(isSavingTargetTransaction ? 1 : 0);
            out.writeInt(isCopy ? 1 : 0);
            out.writeValue(sourceId);

            out.writeLong(timestampMillis);
            out.writeValue(balance);
        }

        @Override
        public void readFromParcel(Parcel in) {
            dayOfMonth = in.readString();
            monthLabel = in.readString();
            yearLabel = in.readString();

            umsatzTitle = in.readString();
            // readValue returns the boxed Double, or null as written, hence the cast.
            amount = (Double) in.readValue(Double.class.getClassLoader());

            hasRecurringRule = (in.readInt() != 0);

            isTransfer = (in.readInt() != 0);
            isRecurring = (in.readInt() != 0);
            isSplit = (in.readInt() != 0);
            isVisible = (in.readInt() != 0);
            isEnabled = (in.readInt() != 0);
            isSavingTargetTransaction = (in.readInt() != 0);
            isCopy = (in.readInt() != 0);
            sourceId = (Long) in.readValue(Long.class.getClassLoader());

            timestampMillis = in.readLong();
            balance = (Double) in.readValue(Double.class.getClassLoader());
        }
    }

    /**
     * Plain mutable holder whose defaults describe an empty, not yet loaded state: no items, zero
     * totals and both flags false.
     */
    public static final class SavingTargetState {

        public List<TransactionItem> items = new ArrayList<>();
        public SavingTargetList.SavingTargetEntry status;
        public SavingTarget savingTarget;
        public boolean selected;

        public double totalAmount = 0d;
        public double savedAmount = 0d;
        public int count = 0;
        public double percentFilled = 0d;
        public double remainingPercent = 0d;

        public boolean loaded = false;
        public boolean refreshing = false;
    }

    public static class ModelHolder {

        public SavingTargetModel model;

        public ModelHolder(SavingTargetModel model) {
            this.model = model;
        }

    }

    @Override
    public int describeContents() {
        // No file descriptors are contained, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only persisted values, in an order the Parcel constructor must repeat exactly.
        // initialAmount sits after monthlyRate here, not in declaration order. Transient values
        // and repository are left out.
        targetId.writeToParcel(out);
        archived.writeToParcel(out);
        title.writeToParcel(out);
        startDate.writeToParcel(out);
        endDate.writeToParcel(out);
        progress.writeToParcel(out);
        targetAmount.writeToParcel(out);
        active.writeToParcel(out);
        completed.writeToParcel(out);
        monthlyRate.writeToParcel(out);

        initialAmount.writeToParcel(out);

        savedAmount.writeToParcel(out);
        remainingAmount.writeToParcel(out);

        interestRate.writeToParcel(out);
        progressStyle.writeToParcel(out);
        currency.writeToParcel(out);
        goalAmount.writeToParcel(out);
        durationMonths.writeToParcel(out);
        description.writeToParcel(out);
        transactions.writeToParcel(out);
        notificationsEnabled.writeToParcel(out);
        dueDate.writeToParcel(out);
        recurring.writeToParcel(out);
    }

    public SavingTargetModel(Parcel in) {
        // Calling this() first sets repository and registers the listeners before any value is
        // read.
        this();

        targetId.readFromParcel(in);
        archived.readFromParcel(in);
        title.readFromParcel(in);
        startDate.readFromParcel(in);
        endDate.readFromParcel(in);
        progress.readFromParcel(in);
        targetAmount.readFromParcel(in);
        active.readFromParcel(in);
        completed.readFromParcel(in);
        monthlyRate.readFromParcel(in);

        initialAmount.readFromParcel(in);

        savedAmount.readFromParcel(in);
        remainingAmount.readFromParcel(in);

        interestRate.readFromParcel(in);
        progressStyle.readFromParcel(in);
        currency.readFromParcel(in);
        goalAmount.readFromParcel(in);
        durationMonths.readFromParcel(in);
        description.readFromParcel(in);
        transactions.readFromParcel(in);
        notificationsEnabled.readFromParcel(in);
        // dueDate is restored here. The explicit notify below then recomputes its derived
        // transient fields, whether or not the read itself notified listeners.
        dueDate.readFromParcel(in);
        recurring.readFromParcel(in);

        // manual trigger
        dueDate.notifyValueChanged();
    }

    /**
     * Each created model gets a fresh repository lookup and fresh listeners through the Parcel
     * constructor.
     */
    public static final Creator<SavingTargetModel> CREATOR = new Creator<SavingTargetModel>() {
        public SavingTargetModel createFromParcel(Parcel in) {
            return new SavingTargetModel(in);
        }

        public SavingTargetModel[] newArray(int size) {
            return new SavingTargetModel[size];
        }
    };
}
