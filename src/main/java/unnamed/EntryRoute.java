/*
 * Routes that carry a ScreenState entry point. BackRoute, ExitRoute and HomeRoute are shared
 * singletons built through the masked constructor, while DetailRoute and SettingsRoute keep the
 * state their caller passes. The masked constructor chains into the plain one; the marker argument
 * only separates the two signatures and is passed as null in each call here.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class EntryRoute {
    public final ScreenState entryPoint;

    // Uses the default entry point when bit 0 of the mask is set
    public EntryRoute(ScreenState entryPoint, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? ScreenState.ModeOne.INSTANCE : entryPoint, null);
    }

    public EntryRoute(ScreenState entryPoint, DefaultConstructorMarker marker) {
        this.entryPoint = entryPoint;
    }

    /**
     * BackRoute, ExitRoute and HomeRoute pass mask 1 with a null entry point, so their entryPoint
     * is always ScreenState.ModeOne.INSTANCE.
     */
    public static final class BackRoute extends EntryRoute {
        public static final BackRoute INSTANCE = new BackRoute();

        public BackRoute() {
            super(null, 1, null);
        }
    }

    /**
     * Stores the given entry point unchanged, so a null one stays null.
     */
    public static final class DetailRoute extends EntryRoute {
        public DetailRoute(ScreenState entryPoint) {
            super(entryPoint, null);
        }
    }

    public static final class ExitRoute extends EntryRoute {
        public static final ExitRoute INSTANCE = new ExitRoute();

        public ExitRoute() {
            super(null, 1, null);
        }
    }

    public static final class HomeRoute extends EntryRoute {
        public static final HomeRoute INSTANCE = new HomeRoute();

        public HomeRoute() {
            super(null, 1, null);
        }
    }

    public static final class SettingsRoute extends EntryRoute {
        public SettingsRoute(ScreenState entryPoint) {
            super(entryPoint, null);
        }
    }

}
