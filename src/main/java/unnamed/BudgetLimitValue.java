package unnamed;

import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

/**
 * Bindable model of a category's budget limit. budgetEnabled means the limit is calculated from
 * the bookings; otherwise the own limit (limitAmount) is entered, so ownLimitEnabled follows it.
 */
public class BudgetLimitValue extends ViewModelValue {
   public final LongValue id = new LongValue();
   public final LongValue categoryId = new LongValue();
   public final BooleanValue budgetEnabled = new BooleanValue(false);
   public final BooleanValue ownLimitEnabled = new BooleanValue(true);
   public final BooleanValue notificationEnabled = new BooleanValue(false);
   public final EnumValue<ReportPeriod> period = new EnumValue<ReportPeriod>(ReportPeriod.MONTH);
   public final DoubleValue limitAmount = new DoubleValue();

   public BudgetLimitValue() {
      registerSubValue(id);
      registerSubValue(categoryId);
      registerSubValue(budgetEnabled);
      registerSubValue(ownLimitEnabled);
      registerSubValue(notificationEnabled);
      registerSubValue(period);
      registerSubValue(limitAmount);
      budgetEnabled.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {
         public void onValueChanged(BindableValue<Boolean> source) {
            ownLimitEnabled.setValue2(!ObjectUtils2.booleanOrDefault(source.getValue(), false));
         }
      });
   }

   /** A limit with a calculation date was calculated from the bookings. */
   public void applyLimit(BudgetLimit limit) {
      beginUpdates();
      id.setValue2(limit.getId());
      limitAmount.setValue2(limit.getValue());
      budgetEnabled.setValue2(limit.getCalculatedOn() != null);
      updatesFinished();
   }
}
