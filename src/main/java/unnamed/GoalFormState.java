package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

/**
 * Parcelable state of the goal form
 */
public class GoalFormState implements Parcelable {

    /**
     * the form mode
     */
    public enum Mode {
        ADD,
        EDIT,
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * only shifts every later field into the wrong value.
     */
    public static final Creator<GoalFormState> CREATOR = new Creator<GoalFormState>() {

        @Override
        public GoalFormState createFromParcel(Parcel in) {
            // The new instance registers its listeners in the constructor, before any value is
            // read back.
            GoalFormState state = new GoalFormState();
            state.settings.readFromParcel(in);
            state.mode.readFromParcel(in);
            state.title.readFromParcel(in);
            state.message.readFromParcel(in);
            state.targetAmount.readFromParcel(in);
            state.showWarning.readFromParcel(in);
            state.isSaved.readFromParcel(in);
            state.balance.readFromParcel(in);
            return state;
        }

        @Override
        public GoalFormState[] newArray(int size) {
            return new GoalFormState[size];
        }
    };

    /**
     * the goal settings
     */
    public final GoalSettings settings = new GoalSettings();

    /**
     * the form's mode
     */
    public final EnumValue<Mode> mode = new EnumValue<>(Mode.class);

    public final StringValue title = new StringValue();

    /**
     * message that depends on the reminder and notification settings
     */
    public final StringValue message = new StringValue(App.instance.getString(R.string.view_edit_goal_message_subscribed_50_14));

    /**
     * label that depends on the form mode
     */
    public final StringValue buttonLabel = new StringValue();

    /**
     * the number of items
     */
    public final IntegerValue count = new IntegerValue(0);

    /**
     * whether count is not zero
     */
    public final BooleanValue hasItems = new BooleanValue(false);

    /**
     * Compared with settings.amount by updateWarning, where a null value counts as 0.0.
     */
    public final DoubleValue targetAmount = new DoubleValue(0.0);

    /**
     * set by {@link #updateWarning()}
     */
    public final BooleanValue showWarning = new BooleanValue(false);

    public final BooleanValue isSaved = new BooleanValue(false);

    public final DoubleValue balance = new DoubleValue();

    /** What can still be saved per month (SavingTargetCalculator.calculateBalance). */
    public final DoubleValue availableAmount = new DoubleValue();
    /** The target amount before editing, returned on save. */
    public final DoubleValue previousTargetAmount = new DoubleValue();
    public final StringValue subtitle = new StringValue();
    public final StringValue hint = new StringValue();
    public final BooleanValue startingBalanceVisible = new BooleanValue(false);
    public final BooleanValue monthlyRateSectionVisible = new BooleanValue(false);
    public final BooleanValue imageSectionVisible = new BooleanValue(true);
    /** Operations started from the form and not finished. */
    public final transient IntegerValue busyCount = new IntegerValue(0);

    /**
     * constructor - sets up the modification listeners
     */
    public GoalFormState() {

        // update the label on mode changes
        mode.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Mode>() {

            @Override
            public void onValueChanged(BindableValue<Mode> bindableValue) {
                // Any mode other than EDIT, null included, shows the create label.
                buttonLabel.setValue2(App.instance.getString(bindableValue.getValue() == Mode.EDIT ? R.string.view_edit_goal_save : R.string.view_edit_goal_create));
            }

        });

        // derive hasItems from the items number
        count.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {

            @Override
            public void onValueChanged(BindableValue<Integer> bindableValue) {
                // A null count counts as zero, so hasItems becomes false.
                hasItems.setValue2(ObjectUtils2.intOrDefault(bindableValue.getValue(), 0) != 0);
            }

        });

        // spinoff the reminder status to the message
        settings.reminder.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {

            @Override
            public void onValueChanged(BindableValue<Boolean> bindableValue) {
                // Each listener combines the value it received with the current value of the other
                // flag, so a change to either recomputes the message from both.
                updateMessage(bindableValue.getValue(), settings.notify.getValue());
            }

        });

        // spinoff the notification status to the message
        settings.notify.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {

            @Override
            public void onValueChanged(BindableValue<Boolean> bindableValue) {
                updateMessage(settings.reminder.getValue(), bindableValue.getValue());
            }

        });

    }

    /**
     * internal. modifies the content of the message field
     *
     * @param reminder - <code>true</code> if the reminders are on for this goal
     * @param notify   - <code>true</code> if the notifications are on for this goal
     */
    private void updateMessage(Boolean reminder, Boolean notify) {
        // Null flags count as off. Only reminders on with notifications off gives the
        // subscribed_63_28 text. The other three combinations give the 50_14 text, which is also
        // the field's initial value.
        boolean r = ObjectUtils2.booleanOrDefault(reminder, false);
        boolean n = ObjectUtils2.booleanOrDefault(notify, false);
        message.setValue2(r && !n ? App.instance.getString(R.string.view_edit_goal_message_subscribed_63_28) : App.instance.getString(R.string.view_edit_goal_message_subscribed_50_14));
    }

    /**
     * Derives the form's sections from the mode and the settings: a new target asks for a starting
     * balance, the monthly rate shows once one is set.
     */
    public final void recalculate() {
        boolean adding = mode.getValue() != Mode.EDIT;
        startingBalanceVisible.setValue2(adding);
        imageSectionVisible.setValue2(true);
        if (ObjectUtils2.doubleOrDefault(settings.monthlyRate.getValue(), 0.0) > 0.0) {
            monthlyRateSectionVisible.setValue2(true);
        }
        subtitle.setValue2(settings.name.getValue());
        updateWarning();
    }

    /**
     * updates the warning flag from the settings amount and the target amount
     */
    public final void updateWarning() {
        // Null amounts count as 0.0. Example: a settings amount of 0.0 with a target of 250.0
        // shows the warning, while both at 0.0 show none.
        double start = ObjectUtils2.doubleOrDefault(settings.startingBalance.getValue(), 0.0);
        double end = ObjectUtils2.doubleOrDefault(targetAmount.getValue(), 0.0);
        showWarning.setValue2(AmountFormatter.isGreater(start, 0.0) || AmountFormatter.isGreater(end, 0.0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as createFromParcel. buttonLabel, count and hasItems are never
        // written to the parcel.
        settings.writeToParcel(dest);
        mode.writeToParcel(dest);
        title.writeToParcel(dest);
        message.writeToParcel(dest);
        targetAmount.writeToParcel(dest);
        showWarning.writeToParcel(dest);
        isSaved.writeToParcel(dest);
        balance.writeToParcel(dest);
    }

    /**
     * pairs a row id with a form state
     */
    public static class RowRef {

        /**
         * The form state this row id is paired with.
         */
        public final GoalFormState parent;

        /**
         * the row's id
         */
        public final long rowId;

        /**
         * constructor
         *
         * @param rowId  - the row's id
         * @param parent - the form state
         */
        public RowRef(long rowId, GoalFormState parent) {
            this.rowId = rowId;
            this.parent = parent;
        }

    }

}
