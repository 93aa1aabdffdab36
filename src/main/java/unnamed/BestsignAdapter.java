/*
 * Lists device entries in a RecyclerView, showing NoneItem entries as a header row (view type 0)
 * and every other entry as a device row (view type 1). getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout from the pair chosen by inApp, and
 * onBindViewHolder passes the current item to the holder's bind. Clicks on device rows go to the
 * itemClickListener given to the constructor, which each ItemViewHolder receives. List changes are
 * diffed with DIFF_CALLBACK.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

public final class BestsignAdapter extends ListAdapter {
    public final LayoutInflater inflater;
    /**
     * Shared by every ItemViewHolder this adapter creates; header rows get no listener.
     */
    public final Function1<Integer, UnitValue> itemClickListener;
    public final int itemLayoutRes;
    public final int headerLayoutRes;

    public static final DiffUtil.ItemCallback<DeviceItemBase> DIFF_CALLBACK;

    static {
        new Companion(null);
        // Identity is judged by kind alone: any two DeviceItems count as the same item, as do any
        // two NoneItems, so replacing one device entry with another is diffed as an update of the
        // same row rather than a remove plus insert.
        DIFF_CALLBACK = new DiffUtil.ItemCallback<DeviceItemBase>() {
            @Override
            public boolean areContentsTheSame(DeviceItemBase oldItem, DeviceItemBase newItem) {
                // Contents are compared with equals only when both items are the same kind; a
                // mixed pair is always reported as different.
                if ((oldItem instanceof DeviceItemBase.NoneItem) && (newItem instanceof DeviceItemBase.NoneItem)) {
                    return Intrinsics.areEqual(oldItem, newItem);
                } else if ((oldItem instanceof DeviceItemBase.DeviceItem) && (newItem instanceof DeviceItemBase.DeviceItem)) {
                    return Intrinsics.areEqual(oldItem, newItem);
                }
                return false;
            }

            @Override
            public boolean areItemsTheSame(DeviceItemBase oldItem, DeviceItemBase newItem) {
                return (oldItem instanceof DeviceItemBase.DeviceItem) && (newItem instanceof DeviceItemBase.DeviceItem)
                        || (oldItem instanceof DeviceItemBase.NoneItem) && (newItem instanceof DeviceItemBase.NoneItem);
            }
        };
    }

    public abstract static class SignViewHolder extends RecyclerView.ViewHolder {
        public SignViewHolder(View view, DefaultConstructorMarker marker) {
            super(view);
        }

        public abstract void bind(DeviceItemBase item);

        public static final class ItemViewHolder extends SignViewHolder {
            public static final int FLAGS;

            public final TextView nameView;
            public final TextView subtitleView;
            public final ImageView iconView;

            static {
                FLAGS = 0;
            }

            /**
             * The name view is required and checked for null here, while the subtitle and
             * selection icon may be absent from the inflated layout and are null-checked in bind.
             */
            public ItemViewHolder(View view, Function1<? super Integer, UnitValue> itemClickListener) {
                super(view, null);
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");

                View foundNameView = view.findViewById(R.id.bestsign_name);
                Intrinsics.checkNotNullExpressionValue(foundNameView, "view.findViewById(R.id.bestsign_name)");
                nameView = (TextView) foundNameView;
                subtitleView = ((TextView) view.findViewById(R.id.bestsign_subtitle));
                iconView = ((ImageView) view.findViewById(R.id.bestsign_done));
                view.setOnClickListener(new ClickHandler(itemClickListener, this, 12));
            }

            @Override
            public void bind(DeviceItemBase item) {
                // Items that are not DeviceItem are ignored, and the row's views keep whatever
                // they showed before.
                if (item instanceof DeviceItemBase.DeviceItem) {
                    TextView nameView = this.nameView;
                    DeviceItemBase.DeviceItem deviceItem = (DeviceItemBase.DeviceItem) item;
                    nameView.setText(deviceItem.name);
                    TextView subtitleView = this.subtitleView;
                    if (subtitleView != null) {
                        // The subtitle shows only for entries flagged inApp and the icon only for
                        // selected entries; GONE rather than INVISIBLE also frees their space.
                        subtitleView.setVisibility(deviceItem.inApp ? View.VISIBLE : View.GONE);
                    }
                    ImageView iconView = this.iconView;
                    if (iconView != null) {
                        iconView.setVisibility(deviceItem.selected ? View.VISIBLE : View.GONE);
                    }
                    return;
                }
            }
        }

        public static final class HeaderViewHolder extends SignViewHolder {
            public HeaderViewHolder(View view) {
                super(view, null);
                Intrinsics.checkNotNullParameter(view, "view");
            }

            /**
             * The header row is not updated from its item; its content is whatever the header
             * layout inflates.
             */
            @Override
            public void bind(DeviceItemBase item) {

            }
        }

    }

    public BestsignAdapter(LayoutInflater inflater, boolean inApp, Function1<? super Integer, UnitValue> itemClickListener) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        this.inflater = inflater;
        this.itemClickListener = (Function1<Integer, UnitValue>) itemClickListener;
        // inApp switches the item and header layouts together, so the two always come from the same
        // pair.
        this.itemLayoutRes = !inApp ? 2131493076 : 2131493078;
        this.headerLayoutRes = !inApp ? 2131493075 : 2131493077;
    }

    public BestsignAdapter(LayoutInflater inflater, boolean inApp, Function1 itemClickListener, int mask, DefaultConstructorMarker marker) {
        // Default-argument bridge: when (mask & 2) is set, inApp was omitted and defaults to false.
        this(inflater, (mask & 2) != 0 ? false : inApp, itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // NoneItem maps to 0 and everything else to 1, so these are the only two types
        // onCreateViewHolder has to handle.
        return !(getItem(position) instanceof DeviceItemBase.NoneItem) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a SignViewHolder, so the cast holds; bind decides
        // per item what to show.
        SignViewHolder signHolder = (SignViewHolder) holder;
        Intrinsics.checkNotNullParameter(signHolder, "holder");
        signHolder.bind((DeviceItemBase) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        SignViewHolder signHolder;
        if (viewType != 0) {
            if (viewType != 1) {
                // Any type besides 0 and 1 fails loudly instead of returning an unbound view.
                throw new IllegalStateException("Unsupported view type");
            }
            // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
            // so the row's layout params can be resolved.
            View view = inflater.inflate(itemLayoutRes, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(itemLayoutRes, parent, false)");
            Function1<Integer, UnitValue> listener = this.itemClickListener;
            signHolder = new SignViewHolder.ItemViewHolder(view, listener);
        } else {
            View view = inflater.inflate(headerLayoutRes, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(headerLayoutRes, parent, false)");
            signHolder = new SignViewHolder.HeaderViewHolder(view);
        }
        return signHolder;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {}
    }
}
