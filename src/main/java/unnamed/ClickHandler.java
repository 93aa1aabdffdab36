/*
 * Handles view clicks for many screens with one listener class. The constructor stores an owner, a
 * data object and a kind number. onClick casts owner and data to the types that kind expects and
 * runs that screen's action. The pair must match the kind, or a ClassCastException is thrown at
 * click time. Any kind outside 0 to 15, including negatives, reaches the default branch, which
 * expects a depot list item holder and row.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.login.sca.selection.IntroScaTourActivity;
import de.welnezo.finanzassistent.features.login.sca.selection.ScaDeviceSelectionActivity;
import de.welnezo.finanzassistent.features.login.sca.selection.ScaTourActivity;

import java.util.Objects;

public final class ClickHandler implements View.OnClickListener {
    /**
     * First captured object; its required type depends on kind, for example a ListView for kind 0
     * or a SecurityMethodAdapter for kind 1.
     */
    public final Object owner;
    /**
     * Second captured object, also typed per kind, for example the fragment for kind 0 or the
     * tapped item for kind 1.
     */
    public final Object data;
    /**
     * Chooses the branch in onClick; it is fixed at construction, so one instance always performs
     * the same action.
     */
    public final int kind;

    public ClickHandler(Object owner, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // Every case except 8 first runs Kotlin null checks on its captured values, so a null
        // owner or data throws before any action happens.
        switch (kind) {
            // Kind 0: owner is a ListView and data the setup fragment. The list is made visible
            // before the fragment hides the keyboard and refreshes.
            case 0: {
                ListView lv = (ListView) owner;
                BaseFragment fragment = (BestSignSetupFragment) data;
                BestSignSetupFragment.Companion companion = BestSignSetupFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                lv.setVisibility(View.VISIBLE);
                fragment.hideKeyboardAndRefresh();
                break;
            }
            case 1: {
                // Kind 1: hands the tapped security method to the adapter's listener; the adapter
                // must already have a listener set.
                SecurityMethodAdapter sa = (SecurityMethodAdapter) owner;
                SecurityMethod method = (SecurityMethod) data;
                int defaultType = SecurityMethodAdapter.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(sa, "this$0");
                Intrinsics.checkNotNullParameter(method, "$item");
                sa.listener.onSelected(method);
                break;
            }
            case 2: {
                // Kind 2: owner is the asset account and data the fragment, in the reverse order
                // from kinds 3 to 5.
                AccountItem.AssetAccount account = (AccountItem.AssetAccount) owner;
                Fragment fragment = (AccountItemFragment) data;
                AccountItemFragment.Companion companion = AccountItemFragment.Companion;
                Intrinsics.checkNotNullParameter(account, "$a");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Asset, credit, depot and other account types get a message dialog with a single
                // button instead of navigation. Every remaining type opens the account through the
                // navigator by its id.
                if (AccountRepository.isAssetType(account.type) || AccountRepository.isCreditType(account.type) || AccountRepository.isDepotType(account.type) || AccountRepository.isOtherType(account.type)) {
                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                    builder.messageRes = R.string.account_detail_no_details;
                    builder.titleRes = R.string.gloop7_homescreen_overlay_no_data_headline;
                    builder.addButton(2131296264);
                    builder.redesign = true;
                    // The dialog is shown on the parent fragment manager, so this fragment must be
                    // attached when clicked.
                    builder.showDefault(fragment.getParentFragmentManager());
                } else {
                    BalanceStyler.Navigator navigator = BalanceStyler.navigator;
                    android.app.Activity contextActivity = fragment.requireActivity();
                    // requireActivity throws if the fragment is not attached to an activity, so a
                    // click after detaching fails here rather than launching.
                    Intrinsics.checkNotNullExpressionValue(contextActivity, "requireActivity()");
                    navigator.launch(contextActivity, account.id);
                }
                break;
            }
            case 3: {
                // Kinds 3, 4 and 5 differ only in the fragment and account types they cast to.
                // Each opens the account by id through the navigator, using the fragment's
                // activity as context.
                Fragment fragment = (AccountDetailFragment) owner;
                AccountItem.CreditCardAccount account = (AccountItem.CreditCardAccount) data;
                AccountDetailFragment.Companion companion = AccountDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(account, "$a");
                BalanceStyler.Navigator navigator = BalanceStyler.navigator;
                android.app.Activity contextActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(contextActivity, "requireActivity()");
                navigator.launch(contextActivity, account.id);
                break;
            }
            case 4: {
                Fragment fragment = (DepotAccountFragment) owner;
                AccountItem.DepotAccount account = (AccountItem.DepotAccount) data;
                DepotAccountFragment.Companion companion = DepotAccountFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(account, "$a");
                BalanceStyler.Navigator navigator = BalanceStyler.navigator;
                android.app.Activity contextActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(contextActivity, "requireActivity()");
                navigator.launch(contextActivity, account.id);
                break;
            }
            case 5: {
                Fragment fragment = (AccountDetailFragment2) owner;
                AccountItem.AccountWithForecast account = (AccountItem.AccountWithForecast) data;
                AccountDetailFragment2.Companion companion = AccountDetailFragment2.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(account, "$a");
                BalanceStyler.Navigator navigator = BalanceStyler.navigator;
                android.app.Activity contextActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(contextActivity, "requireActivity()");
                navigator.launch(contextActivity, account.id);
                break;
            }
            case 6: {
                // Kind 6: records a tracking event, then launches ForecastFragment in its own
                // activity, passing the forecast summary as a parcelable under
                // PROGNOSE_VALUES_KEY.
                BaseFragment fragment = (AccountDetailFragment2) owner;
                NumericValueHolder forecast = (NumericValueHolder) data;
                AccountDetailFragment2.Companion companion = AccountDetailFragment2.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(forecast, "$mForecastSummary");
                EventTracker.getInstance().trackSimpleEvent("VoraussichtlicherKontostandVonDashboard");
                Bundle args = new Bundle();
                Objects.requireNonNull(ForecastFragment.Companion);
                args.putParcelable(ForecastFragment.PROGNOSE_VALUES_KEY, forecast);
                fragment.launchFragmentActivity(ForecastFragment.class, args);
                break;
            }
            case 7: {
                // Kind 7: publishes the notification's action, wrapped in an ActionEvent, through
                // the holder's live value for its observers to handle.
                NotificationViewHolder holder = (NotificationViewHolder) owner;
                TimelineItem.NotificationItem item = (TimelineItem.NotificationItem) data;
                NotificationViewHolder.Companion companion = NotificationViewHolder.Companion;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$notificationItem");
                MutableLiveValue<ViewEvent> events = holder.stateFlag;
                BaseMessage.Action type = item.notification.action;
                Intrinsics.checkNotNullExpressionValue(type, "notificationItem.notification.action");
                events.setValue(new ViewEvent.ActionEvent(type));
                break;
            }
            case 8: {
                // Kind 8: toggles the text between 3 visible lines and unlimited lines, swapping
                // the chevron icon to match. Any max-lines value other than 3 counts as expanded,
                // so a text starting at 5 lines collapses to 3 on the first click.
                TextView tv = (TextView) owner;
                ImageButton ib = (ImageButton) data;
                NotificationViewHolder.Companion companion = NotificationViewHolder.Companion;
                if (tv.getMaxLines() == 3) {
                    ib.setImageResource(R.drawable.ic_chevron_up);
                    tv.setMaxLines(Integer.MAX_VALUE);
                } else {
                    ib.setImageResource(R.drawable.ic_chevron_down);
                    tv.setMaxLines(3);
                }
                break;
            }
            case 9: {
                // Kind 9: sets either NoOpEvent or a TeaserClick on the holder's live state; the
                // id comparison ignores case, so "AppleMusic" also gives NoOpEvent.
                TeaserViewHolder holder = (TeaserViewHolder) owner;
                TimelineItem.TeaserItem item = (TimelineItem.TeaserItem) data;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$teaserItem");
                // A teaser whose id matches "applemusic" emits NoOpEvent instead of a
                // click event.
                holder.liveState.setValue(kotlin.text.StringsKt.equals(item.teaser.teaserId, "applemusic", true) ? TeaserEvent.NoOpEvent.INSTANCE : new TeaserEvent.TeaserClick(item));
                break;
            }
            case 10: {
                // Kind 10: emits a Click event carrying only the transaction's id, not the item
                // itself.
                TransactionItemViewHolder holder = (TransactionItemViewHolder) owner;
                TimelineTransaction item = (TimelineTransaction) data;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$transactionItem");
                MutableLiveValue<TransactionEvent> events = holder.events;
                long id = item.getId();
                events.setValue(new TransactionEvent.Click(id));
                break;
            }
            case 11: {
                // Kind 11: data is the switch that was clicked. Its current checked state is
                // logged, stored as consent through the view model's account service, and tracked
                // as an on or off event.
                GammaPushSettingsFragment fragment = (GammaPushSettingsFragment) owner;
                CompoundButton switchView = (SwitchCompat) data;
                int defaultCode = GammaPushSettingsFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountViewModel viewModel = fragment.getViewModel();
                boolean checked = switchView.isChecked();
                // Throws if the fragment returns no view model, before any consent is logged or
                // sent.
                Objects.requireNonNull(viewModel);
                Logger2.log("GammaPushSettingsVM", "updateConsent: " + checked);
                viewModel.accountServiceLazy.getValue().setConsent(checked);
                if (switchView.isChecked()) {
                    EventTracker.getInstance().trackSimpleEvent("einstellungen–mitteilungen–switch–on");
                } else {
                    EventTracker.getInstance().trackSimpleEvent("einstellungen–mitteilungen–switch–off");
                }
                break;
            }
            case 12: {
                // Kind 12: reports the holder's adapter position to the item listener. If the
                // holder is not bound, getAdapterPosition gives RecyclerView.NO_POSITION (-1), and
                // that value is passed on unchanged.
                kotlin.jvm.functions.Function1<Integer, ?> listener = (kotlin.jvm.functions.Function1<Integer, ?>) owner;
                RecyclerView.ViewHolder holder = (BestsignAdapter.SignViewHolder.ItemViewHolder) data;
                int typeItem = BestsignAdapter.SignViewHolder.ItemViewHolder.FLAGS;
                Intrinsics.checkNotNullParameter(listener, "$itemClickListener");
                Intrinsics.checkNotNullParameter(holder, "this$0");
                listener.invoke(holder.getAdapterPosition());
                break;
            }
            case 13: {
                // Kind 13: ends the activity with the mode's code as its result.
                IntroScaTourActivity activity = (IntroScaTourActivity) owner;
                MessageType mode = (MessageType) data;
                IntroScaTourActivity.Companion companion = IntroScaTourActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(mode, "$mode");
                activity.setResult(mode.code);
                activity.finish();
                break;
            }
            case 14: {
                // Kind 14: launches device selection from this activity for the given mode, with
                // 2618 and false passed through as given.
                ScaTourActivity activity = (ScaTourActivity) owner;
                MessageType mode = (MessageType) data;
                ScaTourActivity.Companion companion = ScaTourActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(mode, "$mode");
                ScaDeviceSelectionActivity.Companion.launch(activity, mode, 2618, false);
                break;
            }
            case 15: {
                // Kind 15: passes the tapped row's position to the position list holder's click
                // listener.
                PositionListAdapter.ViewHolder holder = (PositionListAdapter.ItemHolder) owner;
                PositionListAdapter.ListItem item = (PositionListAdapter.ListItem) data;
                int defaultIndex = PositionListAdapter.ItemHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$data");
                // Only ListItem.DepotListItem rows carry a position. Any other row type throws
                // ClassCastException here.
                holder.getOnClickListener().invoke(((PositionListAdapter.ListItem.DepotListItem) item).getPos());
                break;
            }
            default: {
                // Handles every kind not matched above; it works like kind 15 but uses the depot
                // list adapter's holder and row types.
                DepotListAdapter.DepotViewHolder holder = (DepotListAdapter.DepotViewHolder.ItemViewHolder) owner;
                DepotListAdapter.DepotListRow row = (DepotListAdapter.DepotListRow) data;
                int typeItem = DepotListAdapter.TYPE_ITEM;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(row, "$data");
                // Only DepotListItem rows carry a position. Other row types throw ClassCastException.
                holder.getClickListener().invoke(((DepotListAdapter.DepotListRow.DepotListItem) row).getPos());
                break;
            }
        }
    }
}
