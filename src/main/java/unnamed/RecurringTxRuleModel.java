package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModel;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ValueValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list and selection state for the recurring-rule screen and can be parcelled. Only some
 * fields are written to the parcel; the rest are rebuilt by the no-argument constructor.
 */
public class RecurringTxRuleModel implements Parcelable {

    public static final Parcelable.Creator<RecurringTxRuleModel> CREATOR = new Parcelable.Creator<RecurringTxRuleModel>() {
        @Override
        public RecurringTxRuleModel createFromParcel(Parcel in) {
            return new RecurringTxRuleModel(in);
        }

        @Override
        public RecurringTxRuleModel[] newArray(int size) {
            return new RecurringTxRuleModel[size];
        }
    };

    /** rule item with all data needed for this model */
    public static class RecurringRuleItem implements ParcelableModel {

        public Long ruleId;
        public String name;
        public String periodLabel;
        public String amountText;

        /** Flag whether this rule has a known period */
        public boolean enabled = true;

        public boolean excluded = false;

        public RecurringRuleItem() {}

        @Override
        public void readFromParcel(Parcel in) {
            // Fields are read in the same order that writeToParcel writes them. Changing one side
            // without the other shifts every later field.
            ruleId = in.readLong();
            name = in.readString();
            periodLabel = in.readString();
            amountText = in.readString();
            enabled = in.readInt() == 1;
            excluded = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out) {
            // ruleId is unboxed here, so it must be set before the item is parcelled.
            out.writeLong(ruleId);
            out.writeString(name);
            out.writeString(periodLabel);
            out.writeString(amountText);
            // Booleans are stored as ints, 1 or 0. readFromParcel treats any value other than 1 as
            // false.
            out.writeInt(enabled ? 1 : 0);
            out.writeInt(excluded ? 1 : 0);
        }

    }

    /** holds a reference to a model instance */
    public static class ModelReference {
        public final RecurringTxRuleModel model;

        public ModelReference(RecurringTxRuleModel model) {
            this.model = model;
        }
    }

    /** model containing all rule items */
    public final ParcelableModelListValue<RecurringRuleItem> ruleItems = new ParcelableModelListValue<>(RecurringRuleItem.class);

    /** model containing the currently selected rule ID */
    public final LongValue selectedRuleId = new LongValue();

    /** model containing the currently active edit mode */
    public final EnumValue<ActionType> editMode = new EnumValue<>(ActionType.NONE);

    /** model containing the currently selected period index */
    public final IntegerValue periodIndex = new IntegerValue(0);

    public final BooleanValue active = new BooleanValue(false);

    /**
     * Not written to the parcel, so a restored model always starts with readOnly false.
     */
    public final BooleanValue readOnly = new BooleanValue(false);

    /** cache of prognosis values, mapping rule IDs to their prognoses */
    public LongKeyMap<Double> prognosisCache = new LongKeyMap<>();

    /** item of selected rule. may be null */
    public RecurringRuleItem selectedItem = null;

    /** context to fetch resources with */
    public Context context;

    /** labels of the recurrence periods, indexed by period */
    public String[] periodNames;

    /**
     * Calls this() first, so formatters, the validator, period names and event-bus registration
     * are in place before any value is read. The read order must match writeToParcel exactly.
     */
    public RecurringTxRuleModel(Parcel in) {
        this();

        ruleItems.readFromParcel(in);
        selectedRuleId.readFromParcel(in);
        editMode.readFromParcel(in);
        periodIndex.readFromParcel(in);
        active.readFromParcel(in);
        // A byte of 0 means no selected item was written. Any other value means an item follows.
        if(in.readByte() == 0) {
            selectedItem = null;
        } else {
            selectedItem = new RecurringRuleItem();
            selectedItem.readFromParcel(in);
        }
    }

    /** constructor which also sets up formatting and validation within the model's
     * values */
    public RecurringTxRuleModel() {

        // get context
        context = App.instance;

        // load period labels
        periodNames = context.getResources().getStringArray(R.array.rs_user_recurring_periods);

        // listen to value changes
        selectedRuleId.addValueFormatter(new ValueFormatter() {
            @Override
            public Object onFormatValue(Object value) {
                // An id that is null or below the limit is replaced by the first item's id. The
                // limit is 0 in ADD mode and 1 otherwise. For example, 0 stays 0 in ADD mode but
                // becomes the first rule's id in other modes. With an empty list the value passes
                // through unchanged and may stay null.
                Long val = (Long) value;

                // fix against missing values
                long valLimit = (editMode.getValue() == ActionType.ADD)
                        ? 0L    // on add mode, NO rule should be selected (= 0)
                        : 1L;

                if( (val == null || val < valLimit) &&
                        ruleItems.size() > 0) {
                    val = ruleItems.get(0).ruleId;
                }

                return val;
            }
        });
        // The NotNull formatters replace null with the default given, so these values never read
        // back as null.
        editMode.addValueFormatter(new ValueFormatter.NotNull<>(ActionType.NONE));
        readOnly.addValueFormatter(new ValueFormatter.NotNull<>(false));
        periodIndex.addValueFormatter(new ValueFormatter.NotNull<>(0));

        // periodIndex is accepted only if it is one of 1, 0 or 2.
        periodIndex.addValueValidator(new ValueValidator.IntegerInArray(
                new int[]{1, 0, 2}, ""));

        // register with event bus
        App.getEventBus().register(this);
    }

    /** starts a reload of rules */
    public void reloadRules() {

        // clear prognosis cache
        prognosisCache.clear();

        // set up item list
        ArrayList<RecurringRuleItem> ruleItems = new ArrayList<>();

        // add rules
        for(RecurringRuleItem ruleItem : this.ruleItems) {

            // Each existing item is reloaded by its id. Rules the DAO no longer returns are
            // dropped from the new list. The cache was cleared first, so amounts are recomputed.
            RecurringTxRule rule = App.getComponent(RecurringTxRuleDao.class).load(ruleItem.ruleId);
            if(rule == null)
                continue;

            // add to list
            ruleItems.add(toItem(rule));
        }

        // set list
        this.ruleItems.setValue2(ruleItems);
    }

    /** update item for given rule ID */
    public void updateRule(Long ruleID) {

        // A null id, an id not in the list, or a rule the DAO no longer returns leaves the list
        // unchanged.
        if(ruleID == null)
            return;

        // find index
        int idx = -1;
        for(int i = 0; i < ruleItems.size(); i++) {
            if(ObjectUtils2.isEqual(ruleItems.get(i).ruleId, ruleID)) {
                idx = i;
                break;
            }
        }

        if(idx == -1)
            return;

        // set new item
        RecurringTxRule rule = App.getComponent(RecurringTxRuleDao.class).load(ruleID);
        if(rule == null)
            return;

        ruleItems.set(idx, toItem(rule));
    }

    /** remove rule with the given ID */
    public void removeRule(Long ruleID) {

        // remove from item list
        for(int i = 0; i < ruleItems.size(); i++) {
            // Only the first item with a matching id is removed. The flush below runs even when
            // nothing matched.
            if(ObjectUtils2.isEqual(ruleItems.get(i).ruleId, ruleID)) {
                ruleItems.remove(i);
                break;
            }
        }

        // flush pending updates
        App.getComponent(BatchSink.class).flush();
    }

    /** returns an item representing the given rule */
    public RecurringRuleItem toItem(RecurringTxRule rule) {
        // Expects rule.getId() to be non-null, since getPrognosis unboxes it.
        RecurringRuleItem item = new RecurringRuleItem();
        item.ruleId = rule.getId();
        item.name = rule.getName();

        // build amount text
        item.amountText = (rule.getPeriod() == RecurrencePeriod.UNKNOWN.code) ?
                context.getString(R.string.rs_user_recurring_none)  // N/A
                :                                                   // prognosis
                AmountFormatter.formatEuro(getPrognosis(rule));

        // period label
        item.periodLabel = (rule.getPeriod() >= 0 && rule.getPeriod() < periodNames.length) ? periodNames[rule.getPeriod()] : "";

        // is enabled
        item.enabled = rule.getPeriod() != RecurrencePeriod.UNKNOWN.code;

        return item;
    }

    /** returns the cached prognosis of the given rule, computing and caching it if missing */
    private Double getPrognosis(RecurringTxRule rule) {
        // The cache is keyed by rule id. The rule is loaded again from the DAO instead of using
        // the passed instance.
        Double prognosis = prognosisCache.get(rule.getId());
        if (prognosis == null) {
            long ruleId = rule.getId();
            RecurringTxRule storedRule = App.getComponent(RecurringTxRuleDao.class).load(ruleId);
            // If the rule is no longer stored, null is cached and returned.
            if (storedRule == null) {
                prognosis = null;
            } else {
                List<Umsatz> transactions = RecurringTxHelper.getUmsatzListByRuleId(ruleId);
                if (!transactions.isEmpty()) {
                    prognosis = DateFormatter.calculatePrognosis(storedRule.getPrognosisType(), transactions);
                } else {
                    // no transactions yet: fall back to the rule's amount
                    prognosis = 0.0;
                    if (storedRule.getAmount() != null) {
                        prognosis = storedRule.getAmount();
                    }
                }
            }
            prognosisCache.put(rule.getId(), prognosis);
        }
        return prognosis;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the read order of the parcel constructor. selectedItem goes last,
        // behind a 0/1 presence byte.
        ruleItems.writeToParcel(out);
        selectedRuleId.writeToParcel(out);
        editMode.writeToParcel(out);
        periodIndex.writeToParcel(out);
        active.writeToParcel(out);
        if (selectedItem == null) {
            out.writeByte((byte) 0);
        } else {
            out.writeByte((byte) 1);
            selectedItem.writeToParcel(out);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
