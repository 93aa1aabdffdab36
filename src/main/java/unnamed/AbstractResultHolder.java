/*
 * Empty generic base type bound to an ApiResult subtype, with no members.
 */
package unnamed;

public abstract class AbstractResultHolder<R extends ApiResult> {}
