/*
 * Feature that always reports itself as supported and keeps the non-null SocketAdapterFactory
 * passed to its constructor. The nested factory interface declares no methods.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SocketAdapterHolder implements Feature {

    public final SocketAdapterHolder.SocketAdapterFactory socketAdapterFactory;

    @Override
    public boolean isSupported() {
        return true;
    }

    public SocketAdapterHolder(SocketAdapterHolder.SocketAdapterFactory socketAdapterFactory) {
        Intrinsics.checkNotNullParameter(socketAdapterFactory, "socketAdapterFactory");
        this.socketAdapterFactory = socketAdapterFactory;
    }

    public interface SocketAdapterFactory {

    }
}
