/*
 * Runnable that adds one to the target model's transactionCount bindable value; that value has to
 * hold an Integer, because run casts it.
 */
package unnamed;

import de.welnezo.finanzassistent.model.bind.BindableValue;

public class FieldIncrementTask implements Runnable {
  public final SavingTargetModel target;

  public FieldIncrementTask(SavingTargetModel sav) {
    this.target = sav;
  }

  @Override
  public void run() {
    BindableValue incremented = this.target.transactionCount;
    incremented.setValue2((((Integer) incremented.getValue2()).intValue() + 1));
  }
}
