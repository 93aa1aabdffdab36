/*
 * Value object holding an address, a proxy and a socket address, compared and hashed on all three
 * parts.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.net.InetSocketAddress;
import java.net.Proxy;

/** A route to a socket. */
public final class Route {
    public final Address2 address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    /**
     * Rejects null for each part, so equals and hashCode can use the parts directly.
     */
    public Route(Address2 address, Proxy proxy, InetSocketAddress socketAddress) {
        Intrinsics.checkNotNull(address, "address");
        Intrinsics.checkNotNull(proxy, "proxy");
        Intrinsics.checkNotNull(socketAddress, "socketAddress");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Route) {
            Route other = (Route)obj;
            return Intrinsics.areEqual(other.address, this.address) && Intrinsics.areEqual(other.proxy, this.proxy) && Intrinsics.areEqual(other.socketAddress, this.socketAddress);
        }
        return false;
    }

    public int hashCode() {
        // 527 is 17 times 31, so this is a seed-17, multiplier-31 hash over address, proxy and
        // socket address in that order.
        return ((this.address.hashCode() + 527) * 31 + this.proxy.hashCode()) * 31 + this.socketAddress.hashCode();
    }

    public String toString() {
        // Only the socket address is printed, so routes that differ only by proxy or address print
        // alike.
        StringBuilder sb = StringBuilders.create("Route{");
        sb.append(this.socketAddress);
        sb.append('}');
        return sb.toString();
    }
}
