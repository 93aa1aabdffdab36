package unnamed;

/**
 * The outcome of a load. Only Success carries a value.
 */
public interface LoadResult {

    final class Success implements LoadResult {
        public final Object value;

        public Success(Object value) {
            this.value = value;
        }
    }
}
