package unnamed;

/**
 * Base class for repositories of model objects.
 */
public abstract class AbstractRepository<T> extends BaseLiveData<T> implements ThrowingConsumer2<T> {
}
