/*
 * Callback interface with one no-argument method that signals completion.
 */
package unnamed;

public interface CompletionListener {
    void onComplete();
}
