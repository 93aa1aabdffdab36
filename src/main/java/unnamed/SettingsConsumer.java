package unnamed;

/**
 * The BestSign row's loading state while the device list loads: kind 0 (the subscription starts) shows the
 * spinner and blocks clicks, kind 1 (the load failed) hides it again and reports the error.
 */
public final class SettingsConsumer implements ThrowingConsumer2<Object> {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsConsumer(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 0) {
            fragment.setLoadingState(fragment.bestsignView, fragment.bestsignProgress, true, false);
        } else {
            fragment.setLoadingState(fragment.bestsignView, fragment.bestsignProgress, false, true);
            de.welnezo.finanzassistent.core.App.p((Throwable) value);
        }
    }
}
