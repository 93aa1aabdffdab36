/*
 * Wraps a ShareInviteTask so its popup can be closed from anything that accepts a Runnable;
 * popupWindow is read only when run is called.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment.ShareInviteTask;

/**
 * Dismisses the popup window of the given task.
 */
public class DismissDialogRunnable implements Runnable {
	public final ShareInviteTask holder;

	public DismissDialogRunnable(ShareInviteTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.popupWindow.dismiss();
	}
}
