/*
 * Base type for results. Failure is the one subclass shown, and it carries a message. The
 * constructor taking a marker lets Failure call super with a null marker.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Outcome {
    public Outcome() {
    }

    public Outcome(DefaultConstructorMarker marker) {
    }

    public static final class Failure extends Outcome {
        public final String message;

        public Failure(String msg) {
            super((DefaultConstructorMarker) null);
            // The Kotlin check throws when msg is null, so message is never null.
            Intrinsics.checkNotNullParameter(msg, "msg");
            this.message = msg;
        }
    }
}
