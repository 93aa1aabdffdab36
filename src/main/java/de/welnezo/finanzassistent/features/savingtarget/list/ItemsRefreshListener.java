/*
 * At the end of an animation, each list item that has a target gets its current amount set to the
 * projected amount and its target amount set to the goal. The adapter is then notified so the rows
 * redraw with these values.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList.ListItem;

/**
 * Replace all values with their projected/goal ones.
 */
public class ItemsRefreshListener extends AnimatorListenerAdapter {
	public final SavingTargetListFragment owner;

	public ItemsRefreshListener(SavingTargetListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (owner.listAdapter != null) {
			for (int i = 0; i < owner.listAdapter.getCount(); i++) {
				ListItem item = owner.listAdapter.getItem(i);
				if (item == null || item.target == null) {
					continue;
				}
				item.target.currentAmount = item.target.projectedAmount;
				item.target.targetAmount = item.target.goalAmount;
			}
			owner.listAdapter.notifyDataSetChanged();
		}
	}
}
