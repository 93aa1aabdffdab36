package unnamed;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The vouchers of the voucher list, shown as cards (VoucherAdapter) or as rows
 * (VoucherListAdapter); one theme voucher is set apart (findFeaturedIndex).
 */
public abstract class VoucherAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Voucher> items = new ArrayList<>();

    /** Finds the theme voucher again after the items changed. */
    public abstract void findFeaturedIndex();

    /** Compares two voucher lists by product id and content. */
    public class DiffCallback extends DiffUtil.Callback {
        public final List<Voucher> oldItems;
        public final List<Voucher> newItems;

        public DiffCallback(List<Voucher> oldItems, List<Voucher> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            String id = oldItems.get(oldPosition).productId;
            return id != null && id.equals(newItems.get(newPosition).productId);
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return oldItems.get(oldPosition).equals(newItems.get(newPosition));
        }
    }
}
