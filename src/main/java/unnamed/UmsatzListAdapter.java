/*
 * List adapter for a detail screen of Umsatz items: the item found through
 * umsatz.getOriginalbuchungId() comes first when it exists, followed by the given list. Each row
 * has a normal panel and an action panel. Tapping a row's split button records that row as the
 * selected position and view and swaps it to its action panel; tapping the action panel resets the
 * selection, and cancel clears it and passes the position to the fragment. getView reuses rows
 * through a ViewHolder kept in the view's tag and rebinds listeners, category, note, amount color
 * and split controls for each non-null item.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Umsatz;

import java.util.ArrayList;
import java.util.List;

public class UmsatzListAdapter extends BaseAdapter {
    /**
     * Receives row actions and launches the split editor; its activity also supplies the context
     * and inflater.
     */
    public UmsatzDetailFragment fragment;
    public final LayoutInflater inflater;
    /**
     * Row data: the optional original item at index 0, then the passed list in its order.
     */
    public List<Umsatz> items = new ArrayList<>();
    public Context context = null;
    /**
     * -1 means no row is selected; otherwise getView keeps the action panel visible only at this
     * position.
     */
    public int selectedPosition = -1;
    /**
     * Row view that currently shows its action panel, kept so the next selection can reset it;
     * null when none is selected.
     */
    public View selectedView = null;
    /**
     * Static and overwritten by every getView call, so it is only valid inside the call that set
     * it; the listeners read their own holder from the view's tag instead.
     */
    public static ViewHolder sharedHolder = null;

    /**
     * Finds a row's child views once per inflated row, so recycled rows skip repeated findViewById
     * lookups.
     */
    public static class ViewHolder {
        public TextView amountText;
        public View normalPanel;
        public TextView noteText;
        public View actionPanel = null;
        public TextView cancelButton = null;
        public ImageView categoryIcon = null;
        public TextView categoryText = null;
        public ImageButton splitButton = null;
        public ImageView splitIcon = null;

        public ViewHolder(View view) {
            this.normalPanel = view.findViewById(R.id.transaction_detail_item_normal_panel);
            this.actionPanel = view.findViewById(R.id.transaction_detail_item_action_panel);
            this.cancelButton = (TextView) view.findViewById(R.id.transaction_detail_item_cancel_button);
            this.noteText = (TextView) view.findViewById(R.id.transaction_detail_item_note);
            this.categoryText = (TextView) view.findViewById(R.id.transaction_detail_item_category);
            this.amountText = (TextView) view.findViewById(R.id.transaction_detail_item_amount);
            this.categoryIcon = (ImageView) view.findViewById(R.id.transaction_detail_item_category_icon);
            LinearLayout amountLayout = (LinearLayout) view.findViewById(R.id.transaction_detail_item_amount_layout);
            ImageButton imageButton = (ImageButton) view.findViewById(R.id.transaction_detail_item_action_split);
            this.splitButton = imageButton;
            // Split controls start hidden; getView later makes them visible or invisible for each
            // item.
            imageButton.setVisibility(View.GONE);
            ImageView imageView = (ImageView) view.findViewById(R.id.transaction_detail_item_action_split_icon);
            this.splitIcon = imageView;
            imageView.setVisibility(View.GONE);
        }
    }

    public UmsatzListAdapter(UmsatzDetailFragment umsatzDetailFragment, List<Umsatz> list, Umsatz umsatz) {
        this.fragment = umsatzDetailFragment;
        // The fragment's activity must be a HostActivity or this cast throws ClassCastException.
        HostActivity activity = (HostActivity) umsatzDetailFragment.getActivity();
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = new ArrayList<>();
        // When the original item is found it goes first, which shifts every passed item's position
        // up by one.
        Umsatz originalUmsatz = App.get(TransactionActions.class).findById(umsatz.getOriginalbuchungId());
        if (originalUmsatz != null) {
            this.items.add(originalUmsatz);
        }
        this.items.addAll(list);
    }

    /**
     * Clears the selection and returns the given row to its normal panel; the view must be
     * non-null and carry a ViewHolder tag.
     */
    public void resetSelection(View view) {
        this.selectedPosition = -1;
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.normalPanel.setVisibility(View.VISIBLE);
        viewHolder.actionPanel.setVisibility(View.GONE);
        this.selectedView = null;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id, so the id follows the item rather than its position.
        return this.items.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates a new row when there is no view to recycle or the recycled view has no holder;
        // otherwise the holder comes from the tag.
        if (view == null || view.getTag() == null) {
            view = this.inflater.inflate(2131493306, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            sharedHolder = viewHolder;
            view.setTag(viewHolder);
        } else {
            sharedHolder = (ViewHolder) view.getTag();
        }
        final View itemView = view;
        // Recycled rows go back to the normal panel unless they show the selected position, so an
        // open action panel does not move to another item when rows are reused.
        sharedHolder.normalPanel.setVisibility(this.selectedPosition != position ? View.VISIBLE : View.GONE);
        sharedHolder.actionPanel.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
        final Umsatz umsatz = this.items.get(position);
        // A null entry leaves the recycled row's old content and listeners in place; only the
        // panel visibility above is updated.
        if (umsatz != null) {
            sharedHolder.splitIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // The bundle marks this as an existing split (new_split false) and passes both
                    // the original's id and this item's id to the editor.
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "detail");
                    bundle.putBoolean("new_split", false);
                    bundle.putLong("umsatz_parent", umsatz.getOriginalbuchungId());
                    bundle.putLong("umsatz_split", umsatz.getId());
                    UmsatzListAdapter.this.fragment.launchFragmentActivityForResult(CashExpenseFragment.class, bundle, 901);
                }
            });
            sharedHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // Clears the selection before handing the captured position to the fragment;
                    // nothing is passed on when context is null.
                    UmsatzListAdapter umsatzListAdapter = UmsatzListAdapter.this;
                    umsatzListAdapter.selectedView = null;
                    umsatzListAdapter.selectedPosition = -1;
                    if (umsatzListAdapter.context != null) {
                        umsatzListAdapter.fragment.handleItemAction(position);
                    }
                }
            });
            sharedHolder.actionPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    UmsatzListAdapter umsatzListAdapter = UmsatzListAdapter.this;
                    // Resets whichever row selectedView holds, which is not necessarily the row
                    // that was tapped.
                    umsatzListAdapter.resetSelection(umsatzListAdapter.selectedView);
                }
            });
            // Split controls show only when getTeilbuchungId is set and not -1; INVISIBLE keeps
            // their space in the layout, unlike GONE.
            if (umsatz.getTeilbuchungId() == null || umsatz.getTeilbuchungId().longValue() == -1) {
                sharedHolder.splitButton.setVisibility(View.INVISIBLE);
                sharedHolder.splitIcon.setVisibility(View.INVISIBLE);
            } else {
                sharedHolder.splitButton.setVisibility(View.VISIBLE);
                sharedHolder.splitIcon.setVisibility(View.VISIBLE);
            }
            sharedHolder.splitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    UmsatzListAdapter umsatzListAdapter = UmsatzListAdapter.this;
                    // Any previously selected row is reset first, so at most one row shows its
                    // action panel; this row's cancel and panel listeners are then replaced with
                    // ItemClickListener and RetryClickListener2.
                    View previousView = umsatzListAdapter.selectedView;
                    if (previousView != null) {
                        umsatzListAdapter.resetSelection(previousView);
                    }
                    ViewHolder holder = (ViewHolder) itemView.getTag();
                    umsatzListAdapter.selectedView = itemView;
                    umsatzListAdapter.selectedPosition = position;
                    holder.actionPanel.setVisibility(View.VISIBLE);
                    holder.normalPanel.setVisibility(View.GONE);
                    holder.cancelButton.setOnClickListener(new ItemClickListener(umsatzListAdapter, position));
                    holder.actionPanel.setOnClickListener(new RetryClickListener2(umsatzListAdapter));
                }
            });
            boolean hasKategorie = umsatz.getKategorie() != null;
            boolean hasNotiz = !TextUtils.isEmpty(umsatz.getNotiz());
            // With a category, bindCategory fills the text and icon; without one, the default
            // category's name and icon are shown.
            if (hasKategorie) {
                DateFormatter.bindCategory(umsatz, sharedHolder.categoryText, sharedHolder.categoryIcon);
            } else {
                Kategorie defaultCategory = App.get(CategoryHelper.class).getDefaultCategory();
                sharedHolder.categoryText.setText(defaultCategory.getName());
                sharedHolder.categoryIcon.setImageResource(CategoryIcon.fromCode(defaultCategory.getIcon()).iconResId);
            }
            // A note replaces the title; noteText is made VISIBLE only here, so without a note it
            // keeps whatever visibility the layout or an earlier binding left.
            if (hasNotiz) {
                sharedHolder.noteText.setText(CategoryUiHelpers.newBuilder("").append(umsatz.getNotiz()).toString());
                sharedHolder.noteText.setVisibility(View.VISIBLE);
            } else {
                sharedHolder.noteText.setText(umsatz.getUmsatzTitel());
            }
            // Category views hide only when there is no category but there is a note. Example: no
            // category with the note "Rent" hides both views, while no category and no note shows
            // the default category next to the title.
            if (!hasKategorie && hasNotiz) {
                sharedHolder.categoryText.setVisibility(View.GONE);
                sharedHolder.categoryIcon.setVisibility(View.GONE);
            } else {
                sharedHolder.categoryText.setVisibility(View.VISIBLE);
                sharedHolder.categoryIcon.setVisibility(View.VISIBLE);
            }
            // Only amounts above zero take the first color; zero and negative amounts take the
            // second.
            if (umsatz.getBetrag() > 0.0d) {
                sharedHolder.amountText.setTextColor(this.context.getResources().getColor(2131099843));
            } else {
                sharedHolder.amountText.setTextColor(this.context.getResources().getColor(2131099992));
            }
            sharedHolder.amountText.setText(AmountFormatter.formatEuro(umsatz.getBetrag()));
        }
        return view;
    }
}
