/*
 * Lays out a voucher list in a RecyclerView with extra rows around the data. Adapter positions map
 * onto the items list with two insertions. A spacer row sits at featuredIndex, the index of the
 * first voucher whose themeVoucher flag is true. An FAQ row follows the last item when the list is
 * not empty. getItemViewType, onBindViewHolder and both click handlers apply the same shift,
 * position minus one from the spacer onward, so they must change together.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.bestsignswtoken.R;

import java.util.List;

public class VoucherAdapter extends VoucherAdapterBase {
    /**
     * The click and FAQ handlers cast this to VoucherListFragment, so it must be that type; the
     * FAQ handler also needs it non-null.
     */
    public ItemClickCallback listener;
    /**
     * Side padding in pixels for the spacer view; it is read when a SpacerViewHolder is
     * constructed, so it must be set before spacer rows are created.
     */
    public int padding = 0;
    /**
     * -1 means there is no themed voucher and no spacer row; findFeaturedIndex recomputes it after
     * the items change.
     */
    public int featuredIndex = -1;

    public class DetailedVoucherViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progress;
        public TextView subtitle;
        public TextView title;

        public DetailedVoucherViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.subtitle = (TextView) view.findViewById(R.id.subtitle);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.progress = (ProgressBar) view.findViewById(R.id.progress);
            view.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemClickCallback callback = VoucherAdapter.this.listener;
                    if (callback != null) {
                        List<Voucher> items = VoucherAdapter.this.items;
                        int position = DetailedVoucherViewHolder.this.getAdapterPosition();
                        int featured = VoucherAdapter.this.featuredIndex;
                        // Example: with featuredIndex 1 the spacer takes position 1, so a click at
                        // position 3 selects items[2].
                        Voucher item = items.get(featured != -1 && position >= featured ? position - 1 : position);
                        ((VoucherListFragment) callback).onVoucherSelected(item);
                    }
                }
            });
        }
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {
        public FaqViewHolder(View view) {
            super(view);
            ((TextView) view.findViewById(R.id.faq)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a fixed help page in the host activity through AppHelper and records a
                    // "Voucher FAQ" event.
                    AppHelper.openUrl(((VoucherListFragment) VoucherAdapter.this.listener).getActivity(), "https://www.bank.example/privatkunden/services/apps/assistant.html#tab=fragen");
                    EventTracker.getInstance().trackSimpleEvent("Voucher FAQ");
                }
            });
        }
    }

    public class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.margin);
            int i = VoucherAdapter.this.padding;
            // Only left and right padding are set; top and bottom become zero.
            findViewById.setPadding(i, 0, i, 0);
        }
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progress;
        public TextView title;

        public VoucherViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.progress = (ProgressBar) view.findViewById(R.id.progress);
            view.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemClickCallback callback = VoucherAdapter.this.listener;
                    if (callback != null) {
                        List<Voucher> items = VoucherAdapter.this.items;
                        int position = VoucherViewHolder.this.getAdapterPosition();
                        int featured = VoucherAdapter.this.featuredIndex;
                        // Same position-to-item mapping as in the detailed holder's click handler.
                        Voucher item = items.get(featured != -1 && position >= featured ? position - 1 : position);
                        ((VoucherListFragment) callback).onVoucherSelected(item);
                    }
                }
            });
        }
    }

    public VoucherAdapter(ItemClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        boolean isEmpty = this.items.isEmpty();
        int faqCount = 0;
        int featuredIndex = this.featuredIndex;
        int spacerCount = featuredIndex == -1 ? 0 : 1;
        if (!isEmpty) {
            faqCount = 1;
        }
        // Example: items [A, B, C] with B themed give featuredIndex 1 and a count of 1 + 3 + 1 =
        // 5; an empty list with no featured index gives 0.
        return spacerCount + this.items.size() + faqCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Continuing the example with five positions: 4 is the FAQ row (3), 1 is the spacer (2), 2
        // maps to items[1], B, giving 1, and 0 and 3 map to A and C, giving 0.
        if (position == getItemCount() - 1) {
            return 3;
        }
        int featuredIndex = this.featuredIndex;
        if (position == featuredIndex) {
            return 2;
        }
        if (featuredIndex != -1 && position >= featuredIndex) {
            position--;
        }
        // A null themeVoucher counts as false and gives the detailed layout (type 0); only an
        // explicit true gives type 1, whose holder has no subtitle.
        return this.items.get(position).themeVoucher != null && this.items.get(position).themeVoucher.booleanValue() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer and FAQ rows (types 2 and 3) need no binding, because their content and listeners
        // are set when the holder is created.
        if (getItemViewType(position) == 0) {
            DetailedVoucherViewHolder detailedVoucherViewHolder = (DetailedVoucherViewHolder) holder;
            List<Voucher> items = this.items;
            int featuredIndex = this.featuredIndex;
            Voucher voucher = items.get((featuredIndex == -1 || position < featuredIndex) ? position : position - 1);
            detailedVoucherViewHolder.title.setText(voucher.headline);
            detailedVoucherViewHolder.subtitle.setText(voucher.subheadline);
            // The progress bar is made visible before each load, and ImageTarget2 is handed that
            // bar as the request listener.
            detailedVoucherViewHolder.progress.setVisibility(View.VISIBLE);
            ImageLoader.with(detailedVoucherViewHolder.image.getContext()).load(voucher.picturePathDetailBig).centerCrop().transition(DrawableTarget.create()).listener(new ImageTarget2(detailedVoucherViewHolder.progress)).into(detailedVoucherViewHolder.image);
        } else if (getItemViewType(position) == 1) {
            VoucherViewHolder voucherViewHolder = (VoucherViewHolder) holder;
            List<Voucher> items = this.items;
            int featuredIndex = this.featuredIndex;
            Voucher voucher = items.get((featuredIndex == -1 || position < featuredIndex) ? position : position - 1);
            voucherViewHolder.title.setText(voucher.headline);
            voucherViewHolder.progress.setVisibility(View.VISIBLE);
            ImageLoader.with(voucherViewHolder.image.getContext()).load(voucher.picturePathDetailBig).centerCrop().transition(DrawableTarget.create()).listener(new ImageTarget2(voucherViewHolder.progress)).into(voucherViewHolder.image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0 to 3 are the values returned by getItemViewType; each gets its own layout
        // and holder class.
        switch (viewType) {
            case 0:
                return new DetailedVoucherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ds_item_voucher_detailed, parent, false));
            case 1:
                return new VoucherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ds_item_voucher, parent, false));
            case 2:
                return new SpacerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ds_item_spacer, parent, false));
            case 3:
                return new FaqViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ds_item_voucher_faq, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void findFeaturedIndex() {
        // The index is reset first, so a list without any themed voucher leaves no stale spacer;
        // the loop stops at the first match, so later themed vouchers get no spacer of their own.
        this.featuredIndex = -1;
        for (int i = 0; i < this.items.size(); i++) {
            Boolean themeVoucher = this.items.get(i).themeVoucher;
            if (themeVoucher != null && themeVoucher.booleanValue()) {
                this.featuredIndex = i;
                return;
            }
        }
    }
}
