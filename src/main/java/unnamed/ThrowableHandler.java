/*
 * Abstract Throwable-to-UnitValue function whose subclasses have to implement handleError.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class ThrowableHandler implements Function1<Throwable, UnitValue> {
  public abstract void handleError(Throwable error);
}
