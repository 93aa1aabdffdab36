/*
 * Marker type joining Kotlin's KCallable and Function for the same result type R, with no members
 * of its own.
 */
package unnamed;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface ComposedTarget<R> extends KCallable<R>, Function<R> {

}
