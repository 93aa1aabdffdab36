/*
 * Adapter listing order items as single text rows and highlighting the row whose index equals
 * selectedPosition. Compact holders use the bordered layout, others the borderless one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

public class ChoiceAdapter extends ItemAdapter<OrderItem> {
	/**
	 * -1 means no row is selected, since no index is negative.
	 */
	public int selectedPosition = -1;

	public ChoiceAdapter(Context context, List<OrderItem> items) {
		super(LayoutInflater.from(context));
		addItems(items);
	}

	@NonNull
	@Override
	public ItemSelector<OrderItem> createSelector() {
		return new DefaultItemSelector<OrderItem>() {
			@NonNull
			@Override
			public ViewHolderBase<OrderItem> createHolder(boolean isCompact, int viewType) {
				return new ChoiceAdapter.ItemHolder(isCompact);
			}
		};
	}

	public class ItemHolder extends LayoutFragment<OrderItem> {

		public TextView label;

		public ItemHolder(boolean isCompact) {
			inflateLayout(isCompact ? R.layout.v_list_simple_item : R.layout.v_list_simple_item_no_border);
		}

		@Override
		public void release() {
			// Runs on binding with a non-null item; selection is recomputed on each bind, so a
			// changed selectedPosition shows once rows are rebound.
			label.setText(item.subtitle);
			label.setSelected(index == selectedPosition);
		}

		@Override
		public void onViewReady() {
			label = findViewById2(android.R.id.text1);
		}
	}
}
