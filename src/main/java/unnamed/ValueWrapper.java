/*
 * Abstract ValueSource subtype that adds no members of its own.
 */
package unnamed;

public abstract class ValueWrapper<V> extends ValueSource<V> {
}
