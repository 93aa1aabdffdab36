/*
 * Deferred task that opens SavingTargetFragment from the list fragment. It passes the saving
 * target name under "extraSavingTargetName" and uses request code 361.
 */
package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;

public class SavingTargetLauncher implements Runnable {
    public final SavingTargetListFragment listFragment;
    public final String savingTargetName;

    public SavingTargetLauncher(SavingTargetListFragment listFragment, String savingTargetName) {
        this.listFragment = listFragment;
        this.savingTargetName = savingTargetName;
    }

    @Override
    public void run() {
        Bundle arguments = new Bundle();
        arguments.putString("extraSavingTargetName", savingTargetName);
        listFragment.launchFragmentActivityForResult(SavingTargetFragment.class, arguments, 361);
    }
}
