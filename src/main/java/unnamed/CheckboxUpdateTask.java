/*
 * Sets the select-all checkbox of an AccountSelectionFragment to a given state when run, then
 * attaches the fragment's select-all listener to it again.
 */
package unnamed;

public class CheckboxUpdateTask implements Runnable {
    public final AccountSelectionFragment holder;
    public final boolean checked;

    public CheckboxUpdateTask(AccountSelectionFragment holder, boolean checked) {
        this.holder = holder;
        this.checked = checked;
    }

    @Override
    public void run() {
        // Haken setzen und danach den Listener wieder anhängen
        holder.selectAllBox.setChecked(checked);
        holder.selectAllBox.setOnCheckedChangeListener(holder.selectAllListener);
    }
}
