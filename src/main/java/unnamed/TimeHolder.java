/*
 * Type with only a constructor that takes a long time value.
 */
package unnamed;

public class TimeHolder {

    public TimeHolder(long currentTime) {
    }
}
