package unnamed;

/**
 * Receives values of type {@code S}.
 *
 * @param <S> the type of the received value
 */
public abstract class Consumer<S> {
    public abstract void accept(S value);
}
