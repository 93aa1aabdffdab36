/*
 * Implements CallbackRegistry.Listener and only stores the connection listener it receives at
 * construction.
 */
package unnamed;

public final class ValueHolder3 implements CallbackRegistry.Listener {

    public final GoogleApiClientKit.ConnectionListener delegate;

    public ValueHolder3(GoogleApiClientKit.ConnectionListener delegate) {
        this.delegate = delegate;
    }
}
