/*
 * Two callbacks that each receive the same pair of strings.
 */
package unnamed;

public interface PairCallback {
    void onFirst(String first, String second);

    void onSecond(String first, String second);
}
