/*
 * Deprecated, memberless abstract base that binds its type parameter to ValueCallback.
 */
package unnamed;

@Deprecated
public abstract class AbstractResource<ResourceT> implements ValueCallback<ResourceT> {
}
