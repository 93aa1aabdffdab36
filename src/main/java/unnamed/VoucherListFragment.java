/*
 * Screen that shows vouchers and reacts to events from its view model. onRestoreExtraState builds
 * the list, either a grid with VoucherAdapter or a linear VoucherListAdapter, and starts in the
 * empty state. onResume subscribes to view-model events, and onPause cancels that subscription and
 * the progress-dialog one. Each event swaps the visible list, shows or closes a progress dialog
 * tagged "ProgressIndicator", opens a voucher's details or shows an error dialog. Voucher taps
 * come back through onVoucherSelected.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.widgets.EmptyListView;

import java.util.List;

import javax.annotation.Nullable;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class VoucherListFragment extends BaseFragment implements ItemClickCallback {
    public EmptyListView emptyListView;
    /**
     * Subscription to the current progress dialog's dismiss events; it is replaced each time a
     * progress dialog is shown.
     */
    public Resettable progressSubscription;
    public FragmentHolder progressDialogManager;
    public Resettable resumeSubscription;

    public VoucherAdapterBase adapter;
    public RecyclerView recyclerView;
    public PullToRefreshLayout pullToRefreshLayout;

    public void onVoucherSelected(Voucher voucher) {
        // A voucher without loaded details goes to the view model by productId; one with details
        // is opened at once.
        if (voucher.voucherDetails == null) {
            ((VoucherListViewModel) this.viewModel).selectVoucher(voucher.productId);
        } else {
            openVoucherDetails(voucher);
        }
    }

    public final void openVoucherDetails(Voucher voucher) {
        ComponentActivity activity = getActivity();
        String tag = VoucherDetailFragment.TAG;

        Bundle bundle = new Bundle();
        bundle.putParcelable("VOUCHER_DETAILS", voucher);

        // The whole voucher is passed as a parcelable under "VOUCHER_DETAILS", and the activity's
        // startActivityForResult is used, so the result for 2105 is delivered to the activity's
        // onActivityResult.
        activity.startActivityForResult(SingleFragmentHostNoTitleActivity.createIntent(activity, VoucherDetailFragment.class, bundle), 2105);
        EventTracker.getInstance().trackSimpleEvent("Voucher selection");
    }

    public final void showEmptyState() {
        // Used at setup and for event kind 0: the list is hidden, and the empty view shows no text
        // and no progress.
        this.emptyListView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        this.emptyListView.setEmptyText("");
        this.emptyListView.setProgressVisible(false);
    }

    public final void showVouchers(List<Voucher> list) {
        // An empty result keeps the adapter's old items and only swaps the visible view, setting
        // the empty-list text.
        if (list.isEmpty()) {
            this.emptyListView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.INVISIBLE);
            this.emptyListView.setEmptyText(R.string.voucher_empty_view_content);
            return;
        }
        this.emptyListView.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.VISIBLE);

        VoucherAdapterBase voucherAdapterBase = this.adapter;

        DiffUtil.DiffResult result = null;

        // On the first fill the adapter has no items, so no diff is made and notifyDataSetChanged
        // is used instead.
        if (!voucherAdapterBase.items.isEmpty()) {
            // The diff is computed here, before clear(), because the callback reads the adapter's
            // own items list, which is about to be overwritten.
            result = DiffUtil.calculateDiff(voucherAdapterBase.new DiffCallback(voucherAdapterBase.items, list));
        }

        voucherAdapterBase.items.clear();
        voucherAdapterBase.items.addAll(list);

        // Recomputed after the new items are in place, so the spacer position matches the new list
        // before the updates are dispatched.
        voucherAdapterBase.findFeaturedIndex();

        if (result != null) {
            result.dispatchUpdatesTo(new AdapterListUpdateCallback(voucherAdapterBase));
        } else {
            voucherAdapterBase.notifyDataSetChanged();
        }
    }

    public final void showErrorDialog(@Nullable String message) {
        Fragment dialog = GeneralPurposeDialog2.findDialog(getChildFragmentManager(), "VOUCHER_DIALOG_TAG");

        // A dialog with this tag that is already added is left alone, so repeated errors do not
        // stack dialogs.
        if (dialog == null || !dialog.isAdded()) {
            GeneralPurposeDialog2.Builder newBuilder = GeneralPurposeDialog2.newBuilder();
            if (message == null) {
                message = getString(R.string.voucher_list_dialog_msg_service_error);
            }
            newBuilder.message = message;

            newBuilder.addButtonWithCode(R.id.dialog_neutral_button, R.string.close);
            newBuilder.redesign = true;

            newBuilder.showWithTag(getChildFragmentManager(), "VOUCHER_DIALOG_TAG");
        }
    }

    @Override
    public PullToRefreshLayout getPullToRefreshLayout() {
        return this.pullToRefreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each branch touches views or fragments, so events are observed on the main thread. kind
        // 0 shows the empty state, 1 closes the progress dialog and shows the list, 2 shows the
        // progress dialog, 3 shows the list, 4 opens details and 5 reports an error; other values
        // are ignored.
        this.resumeSubscription = ((VoucherListViewModel) this.viewModel).events().observeOn(Schedulers.mainThread()).subscribe(new ThrowingConsumer2() {

            @Override
            public void accept(Object event) throws Exception {

                VoucherListViewModel.ViewEvent viewEvent = (VoucherListViewModel.ViewEvent) event;

                BaseLiveData dismissEvents = null;

                int kind = viewEvent.kind;

                if (kind != 0) {

                    if (kind == 1) {
                        FragmentHolder holder = VoucherListFragment.this.progressDialogManager;
                        // If the holder has no reference, the dialog is looked up by its
                        // "ProgressIndicator" tag, so one shown earlier can still be dismissed.
                        if (holder.pendingRequest == null) {
                            holder.pendingRequest = (TransparentDialogFragment) holder.fragmentManager.findFragmentByTag("ProgressIndicator");
                        }
                        TransparentDialogFragment dialogFragment = holder.pendingRequest;
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                            // Clearing the reference lets the next kind 2 event create a fresh
                            // dialog.
                            holder.pendingRequest = null;
                        }
                        VoucherListFragment.this.showVouchers(viewEvent.vouchers);
                    } else if (kind == 2) {
                        FragmentHolder holder = VoucherListFragment.this.progressDialogManager;
                        if (holder.pendingRequest == null) {
                            holder.pendingRequest = new TransparentDialogFragment();
                        }
                        holder.pendingRequest.setArguments(new Bundle());
                        // Cancelability follows isAttached, which onCreate sets to true.
                        holder.pendingRequest.setCancelable(holder.isAttached);
                        holder.pendingRequest.show(holder.fragmentManager, "ProgressIndicator");

                        Resettable resettable = VoucherListFragment.this.progressSubscription;
                        if (resettable != null) {
                            // Any subscription to an earlier dialog's dismiss events is dropped
                            // before the current one is subscribed.
                            resettable.reset();
                        }

                        TransparentDialogFragment dialogFragment = VoucherListFragment.this.progressDialogManager.pendingRequest;

                        if (dialogFragment != null) {

                            dismissEvents = dialogFragment.dismissEvents;
                        }

                        if (dismissEvents != null) {

                            // The new subscription is kept, so onPause and the next kind 2 event
                            // can reset it.
                            VoucherListFragment.this.progressSubscription = dismissEvents.subscribe(
                                    new ProgressDismissHandler(VoucherListFragment.this),
                                    SchedulerDefaults.onError,
                                    SchedulerDefaults.onComplete,
                                    SchedulerDefaults.onSubscribe);
                        }
                    } else if (kind == 3) {
                        VoucherListFragment.this.showVouchers(viewEvent.vouchers);


                    } else if (kind == 4) {
                        VoucherListFragment.this.openVoucherDetails(viewEvent.voucher);

                    } else if (kind == 5) {
                        int errorCode = viewEvent.errorCode;
                        String errorMessage = viewEvent.errorMessage;

                        if (errorCode == 1) {

                            Fragment dialog = GeneralPurposeDialog2.findDialog(VoucherListFragment.this.getChildFragmentManager(), "VOUCHER_DIALOG_TAG");


                            if (dialog == null || !dialog.isAdded()) {


                                GeneralPurposeDialog2.Builder newBuilder = GeneralPurposeDialog2.newBuilder();

                                newBuilder.messageRes = R.string.voucher_detail_dialog_msg_no_net;

                                newBuilder.addButtonWithCode(R.id.dialog_negative_button, R.string.voucher_list_dialog_btn_cancel);

                                newBuilder.addButtonWithCode(R.id.dialog_positive_button, R.string.retry);

                                newBuilder.buttonsOrientation = 1;

                                newBuilder.redesign = true;
                                // onActivityResult handles request code 2100 by comparing the
                                // result code with the positive button's id, so a retry press
                                // there calls retry() on the view model.
                                newBuilder.requestCode = 2100;
                                newBuilder.showWithTag(VoucherListFragment.this.getChildFragmentManager(), "VOUCHER_DIALOG_TAG");
                            }

                        } else if (errorCode == 2) {

                            VoucherListFragment.this.showErrorDialog(null);

                        } else if (errorCode == 3) {

                            // With a connection the event's message is shown, or the default text
                            // when it is null; without one, a connection message dialog is shown
                            // instead.
                            if (VoucherListFragment.this.activityHelper.hasConnection()) {

                                VoucherListFragment.this.showErrorDialog(errorMessage);

                            } else {

                                ViewUtils helper = VoucherListFragment.this.activityHelper;
                                FragmentActivity activity = VoucherListFragment.this.getActivity();

                                helper.showMessageDialog(activity, R.string.voucher_list_dialog_msg_error, R.string.dialog_message_connection_message);

                            }
                        } else if (errorCode == 4) {

                            VoucherListFragment.this.activityHelper.showMessageDialog(VoucherListFragment.this.getActivity(), R.string.voucher_list_dialog_msg_error, R.string.forbidden);

                        } else {
                            // Kind 5 events must carry an error code from 1 to 4.
                            throw new IllegalStateException("onError event triggered for non error case");
                        }
                    }
                } else {

                    VoucherListFragment.this.showEmptyState();

                }
            }
        }, SchedulerDefaults.onError, SchedulerDefaults.onComplete, SchedulerDefaults.onSubscribe);

        // new Handler() binds to the looper of the thread running onResume, and the action bar
        // background is made transparent 50 ms later, after every resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VoucherListFragment.this.getActionBarCompat().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            }
        }, 50);
    }

    @Override
    public Parcelable createViewModel() {
        // The store gets the IO scheduler and the BankApi from App, and it is initialized before
        // being returned as this fragment's view model.
        AccountListStore store = new AccountListStore(ApiConfig.IO_SCHEDULER, App.get(BankApi.class), this.activityHelper);
        store.initialize();
        return store;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 2100, from the retry dialog, is handled here; other codes go to the
        // superclass, and any result other than the positive button is ignored.
        if (requestCode != 2100) {
            super.onActivityResult(requestCode, resultCode, data);

        } else if (resultCode == R.id.dialog_positive_button) {

            ((VoucherListViewModel) this.viewModel).retry();

        }
    }

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        RecyclerView.LayoutManager layoutManager;
        int columns = 0;

        this.emptyListView = (EmptyListView) findTypedViewInRoot(R.id.empty_view);
        this.recyclerView = (RecyclerView) findTypedViewInRoot(R.id.list);

        // isHostBusy() chooses between a grid with VoucherAdapter and a linear list with
        // VoucherListAdapter.
        boolean hostBusy = isHostBusy();

        if (hostBusy) {
            this.adapter = new VoucherAdapter(this);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            int widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;

            // The width in dp, minus 24, is divided by 288 and truncated: 1080 px at density 2.75
            // is about 392.7 dp, minus 24 gives 368.7, and dividing by 288 gives 1.28, so one
            // column; a result of 0 is raised to 1.
            int fittingColumns = (int) (((((float) widthPixels) / density) - 24.0f) / 288.0f);

            if (fittingColumns != 0) {
                columns = fittingColumns;
            } else {
                columns = 1;
            }
            VoucherAdapter voucherAdapter = (VoucherAdapter) this.adapter;

            Resources resources = getResources();

            // Spacer padding is half of one column's share of the width after the side margins,
            // minus the top-margin dimension. For example, 1080 px, 48 px margins, one column and
            // 24 px give ((1080 - 96) / 1 - 24) / 2 = 480. It is set before the adapter is
            // attached, so spacer rows read it.
            voucherAdapter.padding = ((resources.getDisplayMetrics().widthPixels - (resources.getDimensionPixelSize(R.dimen.voucher_list_detailed_item_margin_sides) * 2)) / columns - resources.getDimensionPixelSize(R.dimen.recycler_view_margin_top)) / 2;

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);

            final int spanCount = columns;

            // Spacer and FAQ rows span the whole grid width
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = VoucherListFragment.this.adapter.getItemViewType(position);

                    return (itemViewType == 2 || itemViewType == 3) ? spanCount : 1;
                }
            });

            layoutManager = gridLayoutManager;
        } else {
            this.adapter = new VoucherListAdapter(this);

            layoutManager = new LinearLayoutManager(getContext());
        }

        this.recyclerView.setLayoutManager(layoutManager);

        this.recyclerView.setAdapter(this.adapter);
        // With splitting off, a multi-touch gesture is not split across two list items.
        this.recyclerView.setMotionEventSplittingEnabled(false);

        showEmptyState();

        this.pullToRefreshLayout = (PullToRefreshLayout) findTypedViewInRoot(R.id.ptr_layout);

        new RefreshStateListener(this.pullToRefreshLayout);

        PullToRefreshHelper.create(getActivity()).attachTo(this.pullToRefreshLayout);
        this.pullToRefreshLayout.setEnabled(false);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.layoutResId = R.layout.ds_fragment_voucher_list;

        setTitleRes(R.string.voucher);
        setHasOptionsMenu(true);

        // The progress dialog manager uses getFragmentManager(), the manager this fragment belongs
        // to, not the child manager used for error dialogs.
        this.progressDialogManager = new FragmentHolder(getFragmentManager());
        FragmentHolder fragmentHolder = this.progressDialogManager;
        // This makes each progress dialog shown for kind 2 cancelable.
        fragmentHolder.isAttached = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both subscriptions are reset so nothing is handled while the fragment is paused;
        // onResume subscribes again.
        Resettable resettable = this.resumeSubscription;
        if (resettable != null) {
            resettable.reset();

        }

        Resettable resettable2 = this.progressSubscription;
        if (resettable2 != null) {
            resettable2.reset();
        }
    }
}
