package unnamed;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} whose {@code call()} does not declare a checked exception.
 *
 * @see Callable
 *
 * @param <T> the result type
 */
public interface ResultCallable<T> extends Callable<T> {


  /**
   * Calculates the result
   * @return the result
   */
  @Override
  T call();
}
