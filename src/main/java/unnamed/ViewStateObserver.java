/*
 * One LiveData observer class serves six handlers. type picks the handler in onChanged, and first
 * and second carry the two objects that handler needs, cast to the types that case expects. The
 * cases cover a loading flag for an input on an MTanApprovalFragment, dashboard teaser events, the
 * dashboard account list, translating feed TeaserEvents into TeaserEvent2 values on a
 * MutableLiveValue, a password Failure message, and, for any other type, a device list for
 * ScaDeviceSelectionActivity. Objects or values of the wrong kind for the chosen type throw
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.features.login.sca.selection.ScaDeviceSelectionActivity;

import java.util.List;
import unnamed.Outcome.Failure;
import java.util.Objects;

/**
 * Observer shared by several screens; {@link #type} selects which handler runs.
 */
public final class ViewStateObserver implements androidx.lifecycle.Observer<Object> {
   /**
    * Values 0 to 4 select the numbered cases; any other value reaches default.
    */
   public final int type;
   public final Object first;
   public final Object second;

   public ViewStateObserver(Object first, Object second, int type) {
      this.type = type;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onChanged(Object value) {
      switch (this.type) {
         case 0: {
            EditText input = (EditText) this.first;
            Fragment fragment = (MTanApprovalFragment) this.second;
            Boolean loading = (Boolean) value;
            // The input is disabled only while loading is TRUE. A null value enables it and leaves
            // the dialog untouched.
            input.setEnabled(!Objects.equals(loading, Boolean.TRUE));
            if (loading != null) {
               if (loading) {
                  ViewUtils.showDialog(fragment.getParentFragmentManager(), "progress_dlg");
               } else {
                  ViewUtils.dismissDialog(fragment.getParentFragmentManager(), "progress_dlg");
               }
            }
            return;
         }
         case 1: {
            DashboardFragment fragment = (DashboardFragment) this.first;
            ListView listView = (ListView) this.second;
            TeaserEvent2 event = (TeaserEvent2) value;
            // An EmptyEvent shows a dialog that cannot be cancelled, on the child manager under
            // the fragment's dialogTag, and its answer comes back through
            // DashboardFragment.REQUEST_CODE.
            if (Objects.equals(event, TeaserEvent2.EmptyEvent.INSTANCE)) {
               GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
               builder.titleRes = 2131820917;
               builder.messageRes = 2131820916;
               builder.requestCode = DashboardFragment.REQUEST_CODE;
               builder.addButtonWithCode(2131296262, 2131820695);
               builder.addButtonWithCode(2131296265, 2131820967);
               builder.noCancel = true;
               builder.showWithTag(fragment.getChildFragmentManager(), fragment.dialogTag);
            } else if (event instanceof TeaserEvent2.OnTeaserMinimiseEvent) {
               if (fragment.getViewModel().getHasPendingOtp()) {
                  // With a pending OTP, a ListScrollRunnable is posted to the list 50 ms later,
                  // with 0 on collapse and 1 on expand; the tracking event is sent either way.
                  listView.postDelayed(new ListScrollRunnable(listView, 0), 50L);
               }
               EventTracker.getInstance().trackEvent("teaser less - collapse", ((TeaserEvent2.OnTeaserMinimiseEvent) event).teaserItem.trackingContext);
            } else if (event instanceof TeaserEvent2.OnTeaserExpandEvent) {
               if (fragment.getViewModel().getHasPendingOtp()) {
                  listView.postDelayed(new ListScrollRunnable(listView, 1), 50L);
               }
               EventTracker.getInstance().trackEvent("teaser less - expand", ((TeaserEvent2.OnTeaserExpandEvent) event).teaserItem.trackingContext);
            }
            return;
         }
         case 2: {
            FragmentItemAdapter adapter = (FragmentItemAdapter) this.first;
            DashboardFragment fragment = (DashboardFragment) this.second;
            AccountList accountList = (AccountList) value;
            if (accountList != null) {
               List<AccountItem> accounts = accountList.accounts;
               // The adapter's list is replaced by a new AccountList wrapping the received
               // accounts, then the whole pager is refreshed.
               adapter.items = new AccountList(accounts);
               adapter.notifyDataSetChanged();
               int pendingPosition = fragment.pendingPosition;
               // -1 means no pending position. A pending position is applied once the list is long
               // enough and then reset: 3 with 5 items moves the pager to 3, while 3 with 2 items
               // stays pending for a later list.
               if (pendingPosition != -1 && pendingPosition < adapter.getItemCount()) {
                  fragment.getPager().setCurrentItem(fragment.pendingPosition);
                  fragment.pendingPosition = -1;
               }
               int currentItem = fragment.getPager().getCurrentItem();
               // The header names the account at the pager's current item; without one (an empty
               // list) it keeps its text.
               if (currentItem < adapter.items.accounts.size()) {
                  String accountName = adapter.items.accounts.get(currentItem).getName();
                  fragment.getHeaderView().setText(fragment.getString(2131820935, accountName));
               }
            }
            return;
         }
         case 3: {
            FeedSectionHolder holder = (FeedSectionHolder) this.first;
            MutableLiveValue viewEvents = (MutableLiveValue) this.second;
            TeaserEvent event = (TeaserEvent) value;
            if (event instanceof TeaserEvent.TeaserClick) {
               EventTracker analytics = EventTracker.getInstance();
               TeaserEvent.TeaserClick ctaClicked = (TeaserEvent.TeaserClick) event;
               analytics.trackEvent("Teaser CTA", ctaClicked.teaserItem.trackingContext);
               // A click is tracked, then the teaser's url is opened from the activity of the
               // holder's fragment.
               LinkHandler.open(holder.fragment.requireActivity(), ctaClicked.teaserItem.teaser.url);
            } else if (Objects.equals(event, TeaserEvent.NoOpEvent.INSTANCE)) {
               // The other TeaserEvents are turned into the TeaserEvent2 values that case 1
               // handles and set on viewEvents.
               viewEvents.setValue(TeaserEvent2.EmptyEvent.INSTANCE);
            } else if (event instanceof TeaserEvent.TeaserCollapse) {
               viewEvents.setValue(new TeaserEvent2.OnTeaserMinimiseEvent(((TeaserEvent.TeaserCollapse) event).teaserItem));
            } else if (event instanceof TeaserEvent.TeaserExpand) {
               viewEvents.setValue(new TeaserEvent2.OnTeaserExpandEvent(((TeaserEvent.TeaserExpand) event).teaserItem));
            }
            return;
         }
         case 4: {
            EditText passwordInput = (EditText) this.first;
            TextView errorView = (TextView) this.second;
            Outcome outcome = (Outcome) value;
            // Only Failure outcomes change the views; any other outcome leaves them as they are.
            if (outcome instanceof Failure) {
               Failure failure = (Failure) outcome;
               // A non-empty message is shown in errorView; an empty one clears the input's error
               // and hides errorView.
               if (failure.message.length() == 0) {
                  passwordInput.setError(null);
                  EditTextHelperKt.setErrorTint(passwordInput);
                  errorView.setText("");
                  errorView.setVisibility(View.GONE);
               } else {
                  EditTextHelperKt.setNormalTint(passwordInput);
                  errorView.setText(failure.message);
                  errorView.setVisibility(View.VISIBLE);
               }
            }
            return;
         }
         default: {
            ScaDeviceSelectionActivity activity = (ScaDeviceSelectionActivity) this.first;
            BestsignAdapter adapter = (BestsignAdapter) this.second;
            List list = (List) value;
            // Each non-null list hides that view and replaces the adapter's content; a null list
            // changes nothing.
            if (list != null) {
               activity.findViewById(2131296838).setVisibility(View.GONE);
               adapter.submitList(list);
            }
            return;
         }
      }
   }
}
