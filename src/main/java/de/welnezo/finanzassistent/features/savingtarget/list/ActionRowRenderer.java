/*
 * Row holder for ordinary target rows (view type 1). On every release it highlights the row when
 * an action mode is open and this row's index is the selected one, and it applies the fragment's
 * current animation values to the progress view. It also attaches a fresh ActionRowClickListener
 * to the selection marker.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import de.welnezo.finanzassistent.R;

import unnamed.ObjectUtils2;

public class ActionRowRenderer extends SavingTargetViewHolder {
    final SavingTargetListFragment fragment;

    public ActionRowRenderer(SavingTargetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void release() {
        super.release();

        final boolean isSelected = fragment.actionMode != null
                && ObjectUtils2.isEqual((Integer) fragment.viewModel3.selectedIndex.getValue(), Integer.valueOf(index));

        // The highlight drawable is loaded on first use and cached on the fragment, so every row
        // shares one instance.
        container2.setForeground(
                !isSelected ? null : fragment.highlightDrawable == null ? fragment.highlightDrawable =
                        fragment.getResources().getDrawable(R.drawable.selectable_item_background)
                        : fragment.highlightDrawable);

        updateProgress(fragment.offsetX, fragment.offsetY);
        selectionMarker.setOnClickListener(new ActionRowClickListener(this));
    }
}
