/*
 * Two-valued enum that tells a balance apart from a budget.
 */
package unnamed;

public enum BudgetType {
    BALANCE, BUDGET;

    BudgetType() {
    }
}
