/*
 * Abstract consumer that takes a value together with a Callback2 and can be reset.
 */
package unnamed;

import android.annotation.SuppressLint;

public abstract class ValueConsumer2<I> {

     public abstract void consume(@SuppressLint("UnknownNullness") final I value, Callback2 callback) ;

    public abstract void reset();
}
