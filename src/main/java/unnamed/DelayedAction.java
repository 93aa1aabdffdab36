package unnamed;

/**
 * Runnable bound to a SettingsFragment. Kind 0 starts the BestSign registration (the tour was
 * finished), and any other kind refreshes.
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
                this.owner.bestSignState.startWorkflow(false);
                return;
            default:
                this.owner.refresh();
                return;
        }
    }
}
