/*
 * One call of an HttpRequest2 on an OkHttpClient, optionally for a web socket. The constructor
 * rejects a null client or request, requires client.b to be non-null, passes the new call to
 * client.e.a, and throws IllegalArgumentException when client.x, taken as milliseconds, is
 * negative. clone builds a new call from the same client, request and flag, so those checks and
 * that hand-off run again for the copy.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RealCall implements Call {

    /**
     * Weak reference to a call that holds a tag object strongly, so the tag stays reachable
     * through this reference even after the call itself is collected.
     */
    public static final class CallReference extends WeakReference<RealCall> {

        public final Object callTag;

        public CallReference(RealCall referent, Object callTag) {
            super(referent);
            Intrinsics.checkNotNullParameter(referent, "referent");
            this.callTag = callTag;
        }
    }

    public final OkHttpClient client;
    public final boolean forWebSocket;
    public final HttpRequest2 originalRequest;

    public RealCall(OkHttpClient client, HttpRequest2 originalRequest, boolean forWebSocket) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(originalRequest, "originalRequest");
        this.client = client;
        this.originalRequest = originalRequest;
        this.forWebSocket = forWebSocket;
        Objects.requireNonNull(client.b);
        client.e.a(this);
        new AsyncTimeout() {};
        long v = client.x;
        Intrinsics.checkNotNullParameter(TimeUnit.MILLISECONDS, "unit");
        if(v >= 0) {
        }
        else {
            throw new IllegalArgumentException(MathUtils.concatLong("timeout < 0: ", v).toString());
        }

        TimeUnit.MILLISECONDS.toNanos(v);
        new AtomicBoolean();
    }

    @Override  // unnamed.Call
    public final Object clone() {
        return new RealCall(this.client, this.originalRequest, this.forWebSocket);
    }
}
