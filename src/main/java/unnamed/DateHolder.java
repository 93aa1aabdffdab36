/*
 * Interface for a settable last Date, a current Date, reset, millis and rounding.
 */
package unnamed;

import java.util.Date;

public interface DateHolder {

    Date getLast();

    void setLast(Date date);

    Date getNow();

    void reset();

    long getMillis();

    Date roundTo(Date date);

}
