/*
 * Feeds a RecyclerView with vouchers from the inherited items list, laid out around selectedIndex,
 * which findFeaturedIndex sets to the first theme voucher. getItemCount and getItemViewType decide
 * the row kinds: vouchers before the selected index become image rows, a header row sits at the
 * selected index, and the remaining vouchers follow as headline rows shifted down by one. A spacer
 * row ends every non-empty list. onCreateViewHolder inflates a layout for each kind, and
 * onBindViewHolder maps positions back to item indexes, so findFeaturedIndex must run after items
 * change.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class VoucherListAdapter extends VoucherAdapterBase {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct.
     */
    private static final int HEADER = 0;
    private static final int VOUCHER = 1;
    private static final int KEY = 2;
    private static final int SPACER = 3;

    /**
     * Position of the header row and index of the featured item; -1 means no header row is
     * inserted and no rows are shifted.
     */
    public int selectedIndex = -1;
    /**
     * The click handlers cast this to VoucherListFragment, so any other non-null implementation
     * throws ClassCastException when a row is tapped.
     */
    public ItemClickCallback listener;

    public VoucherListAdapter(ItemClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the trailing spacer, plus one more for the header when an item is
        // featured. Example: 3 items with selectedIndex 1 give 5 rows; with no selection they give
        // 4. An empty list shows no rows at all, not even the spacer.
        if (items.size() > 0) {
            return hasSelectedItem() ? items.size() + 2 : items.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);

        switch (viewType) {
            case KEY: {
                // Rows after the header sit one position past their item. Example: with
                // selectedIndex 1, position 3 reads item 2.
                final Voucher voucher = items.get(hasSelectedItem() && position >= selectedIndex ? position - 1 : position);
                ((TextViewHolder) holder).text.setText(voucher.headline);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The voucher is captured at each bind, so a recycled view gets a listener
                        // for its new item.
                        if (listener != null) {
                            ((VoucherListFragment) listener).onVoucherSelected(voucher);
                        }
                    }
                });
                break;

            }
            // The header row needs no per-position data, so binding leaves it as inflated.
            case HEADER:
                break;
            case VOUCHER: {
                // Image rows lie before the header, so the shift never applies here and the
                // position is the item index.
                final Voucher voucher = items.get(hasSelectedItem() && position >= selectedIndex ? position - 1 : position);
                ((ImageViewHolder) holder).setImageUrl(voucher.picturePathDetailBig);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ((VoucherListFragment) listener).onVoucherSelected(voucher);
                        }
                    }
                });
                break;
            }

            case SPACER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The spacer row acts as a link: it opens a fixed web page in the
                            // fragment's activity and records a tracking event, both only when a
                            // listener is set.
                            AppHelper.openUrl(((VoucherListFragment) listener).getActivity(), "https://www.bank.example/privatkunden/services/apps/assistant.html#tab=fragen");
                            EventTracker.getInstance().trackSimpleEvent("Voucher FAQ");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_voucher_list, parent, false);
                return new HeaderViewHolder(view);
            }
            case KEY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_voucher_selected, parent, false);
                return new TextViewHolder(view);
            }
            case SPACER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spacer_voucher, parent, false);
                return new SpacerViewHolder(view);
            }
            case VOUCHER:
            // Unknown view types fall back to the image row layout.
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher, parent, false);
                return new ImageViewHolder(view);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The spacer check runs first, so the final position is always the spacer, whatever
        // selectedIndex holds.
        if (position == getItemCount() - 1) {
            return SPACER;
        }
        if (position == selectedIndex) {
            return HEADER;
        }
        // Every row after the header is a headline row; without a featured item, every row except
        // the spacer is an image row.
        if (hasSelectedItem() && position > selectedIndex) {
            return KEY;
        } else {
            return VOUCHER;
        }
    }

    public final boolean hasSelectedItem() {
        return selectedIndex != -1;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            TextView title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progress;
        public final ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }

        void setImageUrl(final String url) {
            // The progress bar is shown before loading starts and is handed to the ImageTarget2
            // listener attached to the request.
            progress.setVisibility(View.VISIBLE);

            final Context context = image.getContext();
            ImageLoader.with(context).asDrawable().load(url).dontAnimate().transition(DrawableTarget.create()).addListener(new ImageTarget2(progress)).into(image);
        }
    }

    public static class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.headline);
        }

    }

    /**
     * Picks the first theme voucher (themeVoucher true; a null flag counts as false). The
     * index stays -1 when nothing matches or the list is empty. Call this after items change so
     * row positions stay in step.
     */
    @Override
    public void findFeaturedIndex() {
        // Resetting first keeps a stale index from an earlier item list from surviving when no
        // theme voucher is found.
        selectedIndex = -1;
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).themeVoucher != null) {
                    if (items.get(i).themeVoucher) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
    }

}
