package unnamed;

/**
 * Posted after the "select all" box was checked silently: keeps the chosen state and hands the box
 * its listener back.
 */
public class SelectAllStateRunnable implements Runnable {
    public final AccountSelectionFragment fragment;
    public final boolean checked;

    public SelectAllStateRunnable(AccountSelectionFragment fragment, boolean checked) {
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public void run() {
        fragment.allSelected = checked;
        if (fragment.selectAllBox != null) {
            fragment.selectAllBox.setOnCheckedChangeListener(fragment.selectAllListener);
        }
    }
}
