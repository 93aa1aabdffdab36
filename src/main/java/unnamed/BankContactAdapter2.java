/*
 * Item adapter for bank contact models whose holder factory picks the holder by compactness: a
 * bank contact view holder when compact, otherwise an inline single-line holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.welnezo.finanzassistent.model.bind.BankContactModel;

public class BankContactAdapter2 extends ItemAdapter<BankContactModel> {

	public BankContactAdapter2(LayoutInflater layoutInflater) {
		super(layoutInflater, new ViewHolderFactory(layoutInflater.getContext()));
	}

	public static class ViewHolderFactory extends DefaultItemSelector<BankContactModel> {
		public final Context context;

		public ViewHolderFactory(Context context) {
			this.context = context;
		}

		@NonNull
		@Override
		public ViewHolderBase<BankContactModel> createHolder(boolean compact, int viewType) {
			return compact ? new BankContactViewHolder(context) :
					new LayoutFragment<BankContactModel>() {

						// Fills the plain text row with the name value, or an empty string when no
						// item is bound; the layout is inflated once the view is ready.
						@Override
						public void release() {
							((TextView) itemView).setText(item == null ?
									"" : item.name.getValue());
						}

						@Override
						public void onViewReady() {
							inflateLayout(R.layout.v_list_simple_item_no_border);
						}
					};
		}
	}
}
