package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Adds no members; it only joins both parent types into one.
 */
public interface ComposedTarget<R> extends CallableTarget<R>, Function2<R> {

}
