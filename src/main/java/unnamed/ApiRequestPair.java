/*
 * Takes a result holder and listener handle, keeping neither.
 */
package unnamed;

public final class ApiRequestPair {

	public ApiRequestPair(AbstractResultHolder2<ApiDefinition.Client, ?> resultHolder, ListenerHandle<ApiDefinition.Client, ?> resultListener) {
    }

}
