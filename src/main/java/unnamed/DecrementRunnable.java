/*
 * Lowers the saving target list's selectionIndex by one; the current value is unboxed, so it must
 * not be null.
 */
package unnamed;

import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;

public class DecrementRunnable implements Runnable {

    public final SavingTargetList target;

    public DecrementRunnable(SavingTargetList savingTargetList) {
        this.target = savingTargetList;
    }

    @Override
    public void run() {
        this.target.selectionIndex.setValue2(Integer.valueOf(((Integer) this.target.selectionIndex.getValue2()).intValue() - 1));
    }
}
