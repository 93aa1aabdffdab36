/*
 * Adds one to the Integer held in a SavingTargetList's selectionIndex each time it runs, reading
 * it with getValue2 and writing it back with setValue2.
 */
package unnamed;

import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.model.bind.BindableValue;

/**
 * Increments the list's bindable counter by one when run
 */
public class ValueIncrementRunnable implements Runnable{
    public final SavingTargetList savingTargetList;

    public ValueIncrementRunnable(SavingTargetList savingTargetList) {
        this.savingTargetList = savingTargetList;
    }

    @Override
    public void run() {
        BindableValue selectionIndex = savingTargetList.selectionIndex;
        // The value must be a non-null Integer; the cast or the unboxing throws otherwise.
        selectionIndex.setValue2(((Integer) selectionIndex.getValue2()).intValue() + 1);
    }
}
