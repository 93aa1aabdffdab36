/*
 * Row holder for title entries in the saving target list: createView inflates the title layout
 * without attaching it and keeps the TextView; release copies the current item's title into that
 * view.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList.ListItem;

import unnamed.ViewHolderBase;

/**
 * A ViewHolder for a title item.
 */
public class TargetTitleViewHolder extends ViewHolderBase<ListItem> {

	public TextView titleView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		titleView = (TextView) inflater.inflate(R.layout.listitem_target_title, parent, false);
		return titleView;
	}

	@Override
	public void release() {
		titleView.setText(item.title);
	}

}
