package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.reflect.Method;

public final class ReflectiveProviderStore extends PlatformSupport {

    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker parameter only gives this constructor a distinct signature. Both constructors
         * do nothing.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public ReflectiveProviderStore(Method putMethod, Method getMethod, Method removeMethod, Class<?> clientProviderClass, Class<?> serverProviderClass) {
    }
}
