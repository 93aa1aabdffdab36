package unnamed;

/**
 * Receives either the loaded result or the load failure for a model.
 */
public interface ValueCallback<R> {
  boolean onResult(R result,
      Object model,
      Target2<R> target,
      DataSource dataSource,
      boolean isFirstResource);

  boolean onException(LoadException e,
      Object model,
      Target2<R> target,
      boolean isFirstResource);
}
