/*
 * Empty abstract base, generic over a ResultTypes.ResultBase subtype and a second type.
 */
package unnamed;

public abstract class AbstractResultHolder2<A extends ResultTypes.ResultBase, L> {
}
