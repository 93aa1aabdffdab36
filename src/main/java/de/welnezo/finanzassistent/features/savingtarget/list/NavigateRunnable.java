/*
 * Opens the saving target overview screen with the given arguments. It uses DETAIL_REQUEST so the
 * result comes back to the owning list fragment.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.os.Bundle;

import unnamed.SavingTargetOverviewFragment;

public class NavigateRunnable implements Runnable {

	public final Bundle arguments;
	public final SavingTargetListFragment owner;

	public NavigateRunnable(SavingTargetListFragment owner, Bundle args) {
		this.owner = owner;
		this.arguments = args;
	}

	@Override
	public void run() {
		owner.launchFragmentActivityForResult(SavingTargetOverviewFragment.class, arguments, SavingTargetListFragment.DETAIL_REQUEST);
	}
}
