/*
 * Abstract base for six states. Three are stateless markers, each with a shared INSTANCE. The
 * other three carry one or two boolean flags. The markers keep public constructors, so identity
 * checks against INSTANCE depend on callers not creating new marker objects.
 */
package unnamed;

public abstract class ToggleState {

    public static final class Idle extends ToggleState {
        public static final Idle INSTANCE = new Idle();
        public Idle() {
        }
    }

    public static final class Running extends ToggleState {
        public static final Running INSTANCE = new Running();
        public Running() {
        }

    }
    public static final class Paused extends ToggleState {
        public static final Paused INSTANCE = new Paused();
        public Paused() {
        }

    }

    /**
     * Carries only the first flag. SecondToggle carries only the second flag, and BothToggles
     * carries both in the same order.
     */
    public static final class FirstToggle extends ToggleState {
        public final boolean value;

        public FirstToggle(boolean value) {
            this.value = value;
        }
    }

    public static final class SecondToggle extends ToggleState {
        public final boolean value;

        public SecondToggle(boolean value) {
            this.value = value;
        }
    }

    public static final class BothToggles extends ToggleState {
        public final boolean first;
        public final boolean second;

        public BothToggles(boolean first, boolean second) {
            this.first = first;
            this.second = second;
        }
    }

    public ToggleState() {
    }
}
