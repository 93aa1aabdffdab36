/*
 * Keeps the owner's dateText in step with its firstDate: on each change, it formats the owner's
 * current firstDate and writes it to dateText.
 */
package unnamed;

import de.welnezo.finanzassistent.model.bind.BindableValue;

import java.util.Date;

public class DateChangeListener implements BindableValue.OnValueChangedListener<Date> {

    public final RecurringTxRuleEditor owner;

    public DateChangeListener(RecurringTxRuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(BindableValue<Date> bindableValue) {
        // Reads firstDate from the owner, not from the value passed in. A null date leaves the old
        // text in place.
        final Date date = owner.firstDate.getValue();
        if (date != null) {
            owner.dateText.setValue2(DateUtils2.format(date));
        }
    }
}
