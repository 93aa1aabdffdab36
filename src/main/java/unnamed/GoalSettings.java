package unnamed;

import java.util.Date;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionDao;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DateValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

/**
 * The values of one saving target in its edit form (GoalFormState.settings).
 */
public class GoalSettings extends ViewModelValue {
    public final LongValue id = new LongValue();
    public final StringValue name = new StringValue();
    public final DoubleValue targetAmount = new DoubleValue();
    public final DateValue targetDate = new DateValue();
    /** targetDate as shown; follows targetDate. */
    public final StringValue targetDateText = new StringValue();
    public final BooleanValue targetAmountEnabled = new BooleanValue(Boolean.TRUE);
    public final BooleanValue targetDateEnabled = new BooleanValue(Boolean.TRUE);
    public final DoubleValue savedAmount = new DoubleValue();
    public final DoubleValue startingBalance = new DoubleValue();
    public final DoubleValue monthlyRate = new DoubleValue();
    public final IntegerValue imageCode = new IntegerValue();
    public final DateValue closedDate = new DateValue();
    public final BooleanValue closed = new BooleanValue(Boolean.FALSE);
    public final BooleanValue reminder = new BooleanValue(Boolean.FALSE);
    public final BooleanValue notify = new BooleanValue(Boolean.FALSE);

    public GoalSettings() {
        registerSubValue(id);
        registerSubValue(name);
        registerSubValue(targetAmount);
        registerSubValue(targetDate);
        registerSubValue(targetAmountEnabled);
        registerSubValue(targetDateEnabled);
        registerSubValue(savedAmount);
        registerSubValue(startingBalance);
        registerSubValue(monthlyRate);
        registerSubValue(imageCode);
        registerSubValue(closedDate);
        registerSubValue(closed);
        registerSubValue(reminder);
        registerSubValue(notify);
        targetDate.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Date>() {
            @Override
            public void onValueChanged(BindableValue<Date> value) {
                targetDateText.setValue2(value.getValue() == null ? "" : DateUtils2.formatDate(value.getValue()));
            }
        });
    }

    /** Takes the values of a stored target; nothing changes for null. */
    public void fillFrom(SavingTarget target) {
        if (target == null) {
            return;
        }
        beginUpdates();
        id.setValue2(target.getId());
        name.setValue2(target.getName());
        targetAmount.setValue2(target.getTargetAmount());
        targetDate.setValue2(target.getTargetDate());
        targetAmountEnabled.setValue2(target.getTargetAmount() != null);
        targetDateEnabled.setValue2(target.getTargetDate() != null);
        monthlyRate.setValue2(target.getMonthlyRate());
        imageCode.setValue2(target.getPredefinedImageId());
        closedDate.setValue2(target.getCloseDate());
        closed.setValue2(!target.isActive());
        savedAmount.setValue2(App.get(SavingTargetCalculator.class).getSavedAmount(target.getId()).doubleValue());
        Long startId = target.getStartingBalanceSavingTargetId();
        SavingTargetTransaction start = startId == null ? null : App.get(SavingTargetTransactionDao.class).load(startId);
        startingBalance.setValue2(start != null ? start.getAmount() : null);
        updatesFinished();
    }

    /** Writes the form into a target to be stored; a new one starts open (status 0), with its own share token. */
    public void applyTo(SavingTarget target) {
        target.setName(name.getValue());
        target.setTargetAmount(Boolean.TRUE.equals(targetAmountEnabled.getValue()) ? targetAmount.getValue() : null);
        target.setTargetDate(Boolean.TRUE.equals(targetDateEnabled.getValue()) ? targetDate.getValue() : null);
        target.setMonthlyRate(monthlyRate.getValue());
        target.setPredefinedImageId(imageCode.getValue());
        if (target.getStatus() == null) {
            target.setStatus(0);
            target.setCreateDate(new Date());
            target.setTargetId(ShareLink.newToken());
        }
    }
}
