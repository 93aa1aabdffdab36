/*
 * Each run adds one to the target's resultCode value; for example, 4 becomes 5.
 */
package unnamed;

public class IncrementRunnable implements Runnable{
   public final BudgetCategoryState target;

    public IncrementRunnable(BudgetCategoryState target) {
        this.target = target;
    }

    @Override
    public void run() {
        this.target.resultCode.setValue2(this.target.resultCode.getValue2() + 1);
    }
}
