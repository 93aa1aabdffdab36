package unnamed;

/**
 * Callback that receives the emitter and may throw any checked exception.
 */
public interface ThrowingConsumer {
  void accept(SourceEmitter emitter) throws Exception;
}
