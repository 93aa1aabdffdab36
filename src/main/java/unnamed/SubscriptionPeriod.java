/*
 * Subscription periods, each with its length in months; ANNUALLY is 12.
 */
package unnamed;

public enum SubscriptionPeriod {

    MONTHLY(1),
    TWO_MONTHS(2),
    THREE_MONTHS(3),
    FOUR_MONTHS(4),
    SIX_MONTHS(6),
    ANNUALLY(12);

    public final int months;

    SubscriptionPeriod(int months) {
        this.months = months;
    }
}
