/*
 * Gives a Closeable whose close() closes the ReadableSource that subclasses supply through
 * getSource. Checked exceptions from that close are swallowed.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;

public abstract class QuietCloseable implements Closeable {
    /**
     * Closes the source, rethrowing runtime exceptions and ignoring checked ones.
     */
    @Override
    public void close() {
        ReadableSource source = getSource();
        // A null source fails here, before close is tried.
        Intrinsics.checkNotNullParameter(source, "$this$closeQuietly");
        try {
            source.close();
        } catch (RuntimeException rethrown) {
            // Runtime exceptions still reach the caller; only checked exceptions are dropped.
            throw rethrown;
        } catch (Exception ignored) {

        }
    }
    public abstract ReadableSource getSource();

    public static final Companion COMPANION = new Companion(null);


    /**
     * Holds no state; the marker constructor does the same as the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }
}
