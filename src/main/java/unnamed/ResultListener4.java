/*
 * Callback with a result carrying AmountParseException and Integer, or a cancellation.
 */
package unnamed;

public interface ResultListener4 {
    void onResult(AmountParseException amount, Integer tan);

    void onCancelled();

}
