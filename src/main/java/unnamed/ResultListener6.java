/*
 * Callback contract pairing a change notification with a count query.
 */
package unnamed;

public interface ResultListener6 {

    void onChanged();

    int getCount();

}
