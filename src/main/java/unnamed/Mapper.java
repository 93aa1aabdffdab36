package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Maps a source value to a result value
 *
 * @param <T> - the source data type
 * @param <V> - the result data type
 */
public interface Mapper<T, V> extends kotlin.reflect.KProperty<V>, Function1<T, V> {

    /**
     * Returns the associated {@link Transform}
     *
     * @return - the transform
     */
    Transform<T, V> createTransform();

    /**
     * a transform from the source type to the result type
     *
     * @param <T1> - the source data type
     * @param <V1> - the result data type
     */
    interface Transform<T1, V1> extends ComposedTarget<V1>, Function1<T1, V1> {

    }

}
