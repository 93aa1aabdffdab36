/*
 * Wraps one reflected Method. The constructor takes three Method arguments and keeps only the
 * third. The Companion has no members and is created once when the class loads.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.reflect.Method;

public final class MethodRef {
    public final Method method;
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public MethodRef(Method ignoredMethod, Method otherIgnoredMethod, Method method) {
        this.method = method;
    }
}
