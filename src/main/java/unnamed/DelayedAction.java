package unnamed;

/**
 * Runnable bound to a SettingsFragment. Kind 0 resets the screen state to Initial, and any other
 * kind refreshes.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final SettingsFragment owner;

    public DelayedAction(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.owner = settingsFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.screenState.update(ScreenState.Initial.INSTANCE);
                return;
            default:
                this.owner.refresh();
                return;
        }
    }
}
