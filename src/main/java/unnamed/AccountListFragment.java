/*
 * Shows the user's bank accounts as a drag-sortable list of cards, with the summed balance of
 * active accounts in a header, and routes taps, row menus and child-screen results to the matching
 * actions. The KontoListModel holds the accounts. A binding on its kontos list pushes each change
 * into the ItemAdapter and recomputes the total. The row holders in the AccountViewHolder
 * hierarchy rebind one KontoValue each time release() is called. Credit-card accounts can expand
 * child card rows, which come from a shared view pool. Broadcasts, bus events and activity results
 * all funnel into refresh(), which reloads the model; the following ReloadEvent clears
 * refreshPending and checks for the empty state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.security.KeyChain;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortItemView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.features.category.category.LimitInvalidateService;
import de.welnezo.finanzassistent.features.recurring.proposals.RuleProposalService;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class AccountListFragment extends BaseFragment
    implements ItemSelector
{

	/**
	 * Drag behaviour for listView; onRestoreExtraState installs it as both the float-view manager
	 * and the touch listener, so taps and scrolls also pass through it.
	 */
	public ListDragController dragController;
	public DragSortListView listView;
    public TextView totalText;

    /**
     * Same object as BaseFragment's viewModel, cast to KontoListModel; onCreate,
     * onRestoreExtraState, onActivityResult and createViewModel each reassign it, so it stays in
     * step with whichever model instance is current.
     */
    public KontoListModel model;

    /**
     * Adapter for the top-level rows; this fragment acts as its ItemSelector and supplies the view
     * type and holders.
     */
    public ItemAdapter<KontoValue> adapter;

    /**
     * Pool of credit-card sub-row views shared by every row holder: recycleRow puts detached views
     * in, and createOrRecycle polls one before inflating a new one, so expanding and collapsing
     * does not inflate each time.
     */
    public final Queue<View> recycledRows = new ArrayDeque<>();

	/**
	 * Created in onCreate; updateRunnable is posted to it after a toggle and removed from it in
	 * onPause.
	 */
	public Handler handler;
	/**
	 * Set by refresh() and cleared by onModelRefresh when the reload's event arrives;
	 * onActivityResult for request 602 skips a second immediate reload while this is still true.
	 */
	public boolean   refreshPending = false;

	/**
	 * The three popup fields make up one error popup shared by all rows; AccountViewHolder.onClick
	 * fills and positions it, and hidePopup closes it.
	 */
	public Button   popupErrorButton;
	public View     popupView;
	public TextView popupErrorText;
	/**
	 * List position of the pinned first row: unless hidden accounts are shown, it can neither be
	 * dragged nor displaced by a drop.
	 */
	public static final int DEFAULT_INDEX = 0;

	/**
	 * Balance text colours, resolved once in onCreate: colorPositive is used for balances above
	 * zero, colorNegative for zero, negative or missing ones.
	 */
	public int colorPositive;
	public int colorNegative;

	/**
	 * Pull-to-refresh container; refreshHelper is built around it, and getPullToRefreshLayout
	 * hands it to the base class.
	 */
	public PullToRefreshLayout refreshLayout;
	public RefreshStateListener refreshHelper;

	// used to show a special decoration for new accounts
	public ArrayList<String> newAccountIds = new ArrayList<>();

	/**
	 * Binding contract for a sub-row view: bindSubAccounts reads the implementation from each
	 * sub-row view's tag and passes it the child index and the child account.
	 */
	public interface AccountRowBinder
	{
		void bindAccount(int position, KontoValue konto);
	}

	/**
	 * Returns true only when the popup was visible, which lets onBackPressed consume the back
	 * press. The click and touch listeners are removed as well, so a hidden popup holds no
	 * reference to its dismiss handlers.
	 */
	public boolean hidePopup()
	{
		if (popupView.getVisibility() == View.VISIBLE)
		{
			popupView.setVisibility(View.GONE);
			popupView.setOnClickListener(null);
			popupView.setOnTouchListener(null);

			return true;
		}
		return false;
	}

	/**
	 * Opens the transaction list for one account by hosting a MasterDetailFragment whose master is
	 * TransactionListFragment. The selected-ids list always starts with the account's own id. A
	 * credit-card account also adds the ids of its child cards, so an account 7 with cards 8 and 9
	 * yields [7, 8, 9] and its cards' transactions are shown together.
	 */
	public void openAccountDetail(final KontoValue konto)
	{

    	final Bundle args = new Bundle();
    	args.putString("extraTitle", konto.getDisplayableName());

    	final ArrayList<Long> ids = new ArrayList<>();
	    final Long id_konto = konto.id.getValue2();
	    ids.add(id_konto);
	    if (konto.isCreditCardAccount()) {
		    final List<KontoValue> childKontos = model.getChildKontos(id_konto);
		    for (KontoValue creditcard : childKontos) {
			    ids.add(creditcard.id.getValue());
		    }
	    }

		ObjectUtils2.putLongList(args, "SELECTED_ACCOUNTS_KEY", ids);

	    Bundle detailArgs = new Bundle();
	    detailArgs.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", TransactionListFragment.class);
	    detailArgs.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", args);

	    startActivity(SingleFragmentHostActivity.createIntent(getActivity(), MasterDetailFragment.class, detailArgs));

	}

	/**
	 * Handles a finished drag. The event is tracked for every drop, even one that ends where it
	 * started.
	 */
	public DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to)
		{
			EventTracker.getInstance().trackSimpleEvent("Konten - Liste anpassen");
			if (from != to)
			{
				final KontoListModel listModel = AccountListFragment.this.model;

				// The row is moved only when hidden accounts are shown or neither end of the move
				// is position 0. For example, a drop from 3 to 0 with showHidden false changes
				// nothing, yet the save below still runs because from and to differ.
				if (listModel.showHidden.getValue2() || (from != DEFAULT_INDEX && to != DEFAULT_INDEX)) {
					// We are now able to replace the Konto at a new place in kontos
					listModel.kontos.add(to, (KontoValue) listModel.kontos.remove(from));

					// We also update the sort order
					listModel.updateOrder();
				}

				// Persists the new order; the same save mode 2 is used after renaming and hiding.
				AccountListFragment.this.model.save(null, 2);
			}
		}
	};

	/**
	 * 5000 ms: how long a row keeps the fixed text shown after its toggle was used, before
	 * updateRunnable puts the real last-update time back.
	 */
	public static final long refreshDelayMillis = TimeUnit.SECONDS.toMillis(5);

	/**
	 * Maps an account id to the wall-clock millis at which its credit-card rows were expanded. An
	 * entry younger than refreshDelayMillis makes the row show a fixed text; updateRunnable
	 * removes entries once they are older.
	 */
	public final Map<Long, Long> lastRefreshTimes = new HashMap<>();

	/**
	 * Runs the actual reload; both the immediate and the delayed path of refresh() use this one
	 * instance, so removeCallbacks can cancel a delayed run.
	 */
	public Runnable refreshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			model.reload(null);
		}
	};

	/**
	 * A quick refresh reloads at once on the caller's thread. Otherwise the reload is debounced:
	 * any pending run is removed and a new one is posted 500 ms ahead, so a burst of calls within
	 * half a second gives one reload. With no root view yet, the delayed path returns early and
	 * leaves refreshPending untouched.
	 */
	public void refresh(boolean quick)
	{
		if (quick)
		{
			refreshRunnable.run();
		}
		else
		{
			if (rootView == null) return;

			rootView.removeCallbacks(refreshRunnable);
			rootView.postDelayed(refreshRunnable, 500);
		}
		refreshPending = true;
	}

	/**
	 * Shows the no-active-accounts screen with request code 15 when there are no accounts or none
	 * is active. The noAccountsDialogShown flag keeps repeated reloads from stacking the dialog;
	 * onActivityResult clears it when that request returns, so it may appear again later.
	 */
	public final void checkEmptyState()
	{
		if ((model.kontos.isEmpty() || model.activeCount.getValue2().intValue() == 0)
				&& !model.noAccountsDialogShown.getValue2().booleanValue())
		{
			NoActiveAccountsFragment.show2(getFragmentManager(), 15);
			model.noAccountsDialogShown.setValue2(Boolean.TRUE);
		}
	}

	/**
	 * Moves the child at index from the container into the shared pool; a missing child is
	 * ignored. Callers go from the highest index down so removals do not shift indices still to be
	 * visited.
	 */
	private void recycleRow(final LinearLayout container, final int index)
	{
		final View view = container.getChildAt(index);
		if (view != null) {
			recycledRows.add(view);
			container.removeViewAt(index);
		}
	}

	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
	 * fragment is resumed.
	 */
	public AccountUpdateReceiver updateReceiver = new AccountUpdateReceiver();

	public class AccountUpdateReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent i)
		{
			// A session-timer broadcast with extraAction 1 only dismisses the no-active-accounts
			// dialog if it is present, and returns before the adapter refresh at the end.
			if ((SessionTimerFragment.ACTION.equals(i.getAction())) && (i.getIntExtra("extraAction", 0) == 1))
			{
				final FragmentManager fragmentManager = getFragmentManager();
				final GeneralPurposeDialog2 dialog = (GeneralPurposeDialog2) fragmentManager.findFragmentByTag("NO_ACTIVE_ACCOUNTS_DIALOG_TAG");
				if (dialog != null)
				{
					dialog.dismiss();
				}
				return;
			}

            final Bundle extras = i.getExtras();

            if (extras == null) return;

			// Dispatches on the integer refresh.state extra: 2 and 101 reload at once, 999 reloads
			// debounced, 100 handles a failed request, and any other value only refreshes the rows
			// below. A missing extra reads as 0 and falls to the default.
			int progress = extras.getInt("refresh.state", 0);

			switch (progress)
			{
				case 2:
					refresh(true);
					break;

				case 999:
					refresh(false);
					break;

				case 100:
				{
					final boolean addAccountImport;
					final int requestErrorStateKey = extras.getInt("FAILED_REQUEST_KEY", 0);
					final String mode = extras.getString("MODE");

					// True only when MODE is exactly "add account" and FAILED_REQUEST_KEY is 1 or
					// 2; any other failure falls to the no-internet branch.
					addAccountImport =
							"add account".equals(mode)
							&&
							( (requestErrorStateKey == 1)
									|| (requestErrorStateKey == 2) );

					if (addAccountImport)
					{
						final String errorMessage = i.getStringExtra("refresh.error.msg");
						final FragmentActivity activity = getActivity();

						if (activity != null && errorMessage != null)
						{
							// The tag includes the message itself, so the same error text is shown
							// in at most one dialog. Pending transactions are executed first so
							// that a dialog added moments ago is already found by the lookup.
							final String tag = "TAG_PREFIX_de.welnezo.finanzassistent.utils.AndroidUtils_" + errorMessage;
							activity.getSupportFragmentManager().executePendingTransactions();
							if (GeneralPurposeDialog2.findDialog(activity.getSupportFragmentManager(), tag) == null)
							{
								final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
								builder.titleRes = 2131821994;
								builder.message = errorMessage;
								builder.addButton(2131296267);
								builder.defaultButtonId = 2131296267;
								builder.showWithTag(activity.getSupportFragmentManager(), tag);
							}
						}
					}
					else if (!App.getService(LoginSessionManager2.class).requirePinLogin())
					{
						App.getService(ViewUtils.class).showNoInternetDialog(requireActivity());
					}
					break;
				}

				case 101:
					refresh(true);
					break;

				default:
					break;
			}

			// Posted rather than called directly, so the rows are redrawn on the next main-loop
			// pass after every handled broadcast, including unknown states.
			rootView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    adapter.notifyDataSetChanged();
                }
            });
		}
	}

	/**
	 * The popup takes priority: a back press first closes it, and only then falls through to
	 * isSyncProgressFragment.
	 */
	@Override
	public boolean onBackPressed()
	{

		if (hidePopup()) return true;
		return isSyncProgressFragment();
	}

	/**
	 * Wires the views after the layout exists. The adapter takes this fragment as its selector,
	 * and the drag controller is set as float-view manager, drop target and touch listener in one
	 * place. The pull-to-refresh callback routes to onRefreshStarted.
	 */
	@Override
	public void onRestoreExtraState(Bundle savedInstanceState)
	{
		model = (KontoListModel) viewModel;

		listView = (DragSortListView) findViewInRoot(R.id.accounts_list);
		adapter = new ItemAdapter<>(getActivity().getLayoutInflater(), this);
		listView.setAdapter(adapter);

		popupView = findViewInRoot(R.id.popup);
		popupErrorText = (TextView) findViewInRoot(R.id.popup_error_text);
		popupErrorButton = (Button) findViewInRoot(R.id.popup_change_tpin_button);

		dragController = new AccountDragController(listView);
		listView.setFloatViewManager(dragController);
		listView.setDragEnabled(true);
		listView.setDropListener(dropListener);
		listView.setOnTouchListener(dragController);

		refreshLayout = (PullToRefreshLayout) findViewInRoot(R.id.ptr_layout);
		refreshHelper = new RefreshStateListener(refreshLayout);
		final PullToRefreshHelper.PullToRefreshBuilder refreshBuilder = PullToRefreshHelper.create(getActivity());
		refreshBuilder.build();
		refreshBuilder.callback = view -> onRefreshStarted(view);
		refreshBuilder.attachTo(refreshLayout);
		refreshLayout.setEnabled(true);

		totalText = (TextView) findViewInRoot(R.id.summary_balance);
	}

    /** A pull on the list refreshes the accounts from the bank. */
    public void onRefreshStarted(View view) {
        // Starts the bank refresh on the repository; the resulting broadcasts and events drive the
        // list reload.
        App.getService(AccountRepository.class).startAccountRefreshes();
    }

    @Override
    public PullToRefreshLayout getPullToRefreshLayout() {
        return refreshLayout;
    }

	/**
	 * Each change to model.kontos replaces the adapter's items and recomputes the title and total,
	 * so the list and the header balance always come from the same snapshot.
	 */
	@Override
	public void onBindViewModel(UiBinder binder)
	{
		binder.builder(model.kontos, new ReadOnlyBindableViewAdapter(adapter)
		{
            @Override
            public void onValueInModelChanged(Object value)
            {
                applyTitle();
                adapter.setItems(model.kontos);
                updateTotal();
            }
		}).readOnly().build();

		binder.builder(model.showHidden, new ReadOnlyBindableViewAdapter(this)
        {
            @Override
            public void onValueInModelChanged(Object value)
            {
                final Boolean valueB = (Boolean) value;
            }
        }).readOnly().build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created on the thread running onCreate, normally the main thread, so updateRunnable
		// later runs there and may touch views.
		handler = new Handler();

		layoutResId = R.layout.fragment_account_list;

		setHasOptionsMenu(true);
		setTitleRes(R.string.main_title);

		// Resolved once here; AccountViewHolder.release picks between them for each balance.
		colorNegative = getResources().getColor(R.color.black, null);
		colorPositive = getResources().getColor(R.color.grayish_green, null);

		model = (KontoListModel) viewModel;
	}
	
	/**
	 * Dispatches the results of screens and dialogs started from this list by request code. 15 is
	 * the no-accounts dialog, 16 rechecks the empty state, 602 delivers newly added accounts, 606
	 * and 1005 reload debounced, 1001 and 1002 start a main-account sync or an account removal,
	 * 1003 is the rename dialog and 1004 removes a third-party account.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		final KontoListModel listModel = (KontoListModel) viewModel;
		model = listModel;

		switch (requestCode)
		{
			case 15:
			{
				if (resultCode == 2131296259)
				{
					refresh(true);
				}
				// Cleared whatever the result code, so checkEmptyState may show the dialog again
				// on a later reload.
				model.noAccountsDialogShown.setValue2(Boolean.FALSE);
			}
			break;

			case 16:
			{
				checkEmptyState();
			}
			break;

			case 602:
			{
				if (resultCode == Activity.RESULT_OK && data.getExtras() != null)
				{
					final ArrayList<String> newIds = data.getExtras().getStringArrayList("EXTRA_NEW_ACCOUNTS_ID_LIST");
					// A missing list becomes empty, so newAccountIds is never null for the row
					// badge check in release().
					newAccountIds = newIds != null ? newIds : new ArrayList<>();
					if (!refreshPending)
					{
						refresh(true);
					}
					final ArrayList<String> ids = newAccountIds;
					if (ids != null && !ids.isEmpty())
					{
						// Saves, then starts the recurring-rule service for all accounts from the
						// save's completion callback, so the service runs after the new accounts
						// are stored.
						model.save(new Runnable() {
							@Override
							public void run()
							{
								App.getService(RecurringRuleHelper.class).startServiceForAllAccounts();
							}
						}, 0);
						// Posted so the selection is applied after the list has taken the new
						// items; it scrolls to the last row.
						listView.post(new Runnable() {
							@Override
							public void run()
							{
								listView.setSelection(adapter.getCount() - 1);
							}
						});
					}
				}
			}
			break;

			case 606:
			{
				refresh(false);
			}
			break;

			case 1001:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					final long   accountId        = data.getLongExtra("ACCOUNT_KEY", -1);
					// -1 is used when the id extra is missing; the task receives it unchanged.
					App.publish(new AccountSyncTask(listModel, accountId));
				}
			}
			break;

			case 1002:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					final long   accountId        = data.getLongExtra("ACCOUNT_KEY", -1);
					// false marks a regular account; request 1004 passes true for a third-party
					// account.
					App.publish(new AccountRemovalTask(listModel, false, Long.valueOf(accountId)));
				}
			}
			break;

			case 1003:
			{
				// This result comes from the rename dialog built in onMenuItemClick: one button
				// code means cancel, the other means confirm, and any other code just skips to the
				// delayed cleanup below.
				if (resultCode != 2131296262)
				{
					if (resultCode == 2131296267)
					{
						final KontoValue konto = listModel.findById(data.getLongExtra("EXTRA_KONTO_ID", -1));

						// An unknown account id aborts with an exception instead of renaming some
						// other row.
						if (konto == null) throw new IllegalStateException();

						try {
							final String newText = data.getStringExtra("GeneralPurposeDialog.NEW_TEXT_KEY");

							// Cut to at most 20 characters, the same limit set as editRegexLength
							// in the dialog builder; a 25-character entry keeps its first 20.
							final String newName = (newText.length() > 20) ? newText.substring(0, 20) : newText;
							konto.name.setValue(newName);
							EventTracker.getInstance().trackSimpleEvent("Konten - Konto umbenennen - fertig");
							// The confirm button was built with dismissOnClick false, so the
							// dialog is closed here only after setValue succeeded; on a validation
							// error it stays open behind the message dialog.
							GeneralPurposeDialog2.findDialog(getChildFragmentManager(), "EXTRA_KONTO_ID").dismiss();

							// save explicitly so that the new name is persisted
							model.save(null, 2);
						} catch (ModelValidationException e) {
							App.getService(ViewUtils.class).showMessageDialog(getActivity(), 2131821994, 2131821136);
						}
						// update the list so that the new name is shown
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					EventTracker.getInstance().trackSimpleEvent("Konten - Konto umbenennen - abbrechen");
				}

				// Runs 100 ms later for every 1003 result, cancel included: it hides the soft
				// keyboard left by the dialog and delivers a RefreshRequestEvent through the bus's
				// main handler.
				rootView.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						final Activity activity = getActivity();
						if (activity != null) {
							final View focusedView = activity.getCurrentFocus();
							if (focusedView != null && focusedView.getWindowToken() != null) {
								App.getService(InputMethodManager.class).hideSoftInputFromWindow(
										focusedView.getWindowToken(), 0);
							}
							final EventBus bus = App.getEventBus();
							final RefreshRequestEvent event = new RefreshRequestEvent();
							bus.mainHandler.post(() -> bus.deliver(event, null));
						}
					}
				}, 100);
				break;
			}

            case 1004: {
                if (resultCode == Activity.RESULT_OK) {
                    final long thirdPartyAccountId = data.getLongExtra("tp_id_key", -1);
                    // true marks the id as a third-party account id, read from the tp_id_key
                    // extra.
                    App.publish(new AccountRemovalTask(listModel, true, Long.valueOf(thirdPartyAccountId)));
                } break;
            }

			case 1005:
			{
				refresh(false);
			}
			break;

			default:
				break;
		}
	}
	
	/**
	 * Closes the popup and drops any pending updateRunnable, so no row is rebound while the
	 * fragment is in the background.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		hidePopup();
		handler.removeCallbacks(updateRunnable);

		if (updateReceiver != null)
		{
			// Pairs with the registration in onResume; the receiver is created with the fragment
			// and never set to null in this class.
			getActivity().unregisterReceiver(updateReceiver);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Listens for import progress broadcasts and for session-timer broadcasts;
		// AccountUpdateReceiver tells them apart by action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(DataImportService.refreshStateAction);
		filter.addAction(SessionTimerFragment.ACTION);
		
		getActivity().registerReceiver(updateReceiver, filter);
	}

    /**
     * Sums the balances of active adapter rows that have a balance; hidden accounts and missing
     * balances count as nothing. Only a strictly positive total gets a "+" prefix: active balances
     * 120.50 and -20.00 plus a hidden 50.00 give +100.50, while a total of zero shows without a
     * sign.
     */
    public void updateTotal() {
        double total = 0.;

        applyTitle();

        for (int i = 0; i < adapter.getCount(); ++i) {
            final KontoValue k = adapter.getItem(i);
            if (k != null) {
                if (k.isActive() && (k.saldo.getValue() != null)) {
                    total += k.saldo.getValue2();
                }
            }
        }

        final String sign = total > 0.0 ? "+" : "";

        final String text = sign + AmountFormatter.formatEuro(total);

        totalText.setText(text);
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Kept in the base class field so the menu can be reached after inflation.
		optionsMenu = menu;
		inflater.inflate(R.menu.account_list_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		hidePopup();
		switch (item.getItemId())
		{
			case R.id.new_account:
				EventTracker.getInstance().trackSimpleEvent("Neues Nordhaven Konto");
				final ComponentActivity act = getActivity();
                // Started from the activity, so the result for request 1000 is delivered to the
                // activity's onActivityResult, not to this fragment's switch.
                act.startActivityForResult(SingleFragmentHostActivity.createIntent(act, AddAccountFragment.class, null), 1000);
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public int getViewType(Object item)
	{
		// There is a single view type, 0, matching getLayoutRes and createHolder.
		if (item == null)
		{
			// A null item is rejected outright rather than given a view type.
			throw new RuntimeException("Cannot be null");
		}
		return 0;
	}

	@Override
	public ViewHolderBase<KontoValue> createHolder(boolean attachToParent, int viewType)
	{
		// Any view type other than the single type 0 is rejected.
		if (viewType != 0)
		{
			throw new IllegalStateException();
		}
		return new AccountItemViewHolder();
	}

	@Override
	public Parcelable createViewModel()
	{
		// A fresh model is loaded at once, so the first binding already has data or a pending
		// reload.
		model = new KontoListModel();
		refresh(true);
		return model;
	}

	@Override
	public int getLayoutRes()
	{
		return 1;
	}

	/**
	 * Sweeps the visible rows after a toggle's hold time. DragSortListView wraps each row in a
	 * DragSortItemView whose first child carries the holder as its tag. A row whose
	 * lastRefreshTimes entry is older than 5 s loses the entry and fades to the real last-update
	 * text if it differs; a row without an entry is fully rebound.
	 */
	public final Runnable updateRunnable = new Runnable() {
		@Override
		public void run()
		{
			long now = System.currentTimeMillis();
			
			// Count of rows on screen, derived from the first and last visible positions, so the
			// loop covers the visible child views.
			int childCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
			for (int i = 0; i < childCount; i++)
			{
				View child = listView.getChildAt(i);
				if (child instanceof DragSortItemView)
				{
					View rowView = ((DragSortItemView) child).getChildAt(0);
					if (rowView != null) {
						Object tag = rowView.getTag();
						if (tag != null && tag instanceof AccountViewHolder) {
							AccountViewHolder holder = (AccountViewHolder) tag;

							KontoValue konto = holder.item;

							Long lastRefresh = lastRefreshTimes.get(konto.id.getValue());
							if (lastRefresh != null) {
								boolean tooLongAgo = (now - lastRefresh) > refreshDelayMillis;
								if (tooLongAgo) {
									lastRefreshTimes.remove(konto.id.getValue());
									String newTime = holder.formatLastUpdate(konto);
									String oldTime = holder.lastUpdateView.getText().toString();
									if (!TextUtils.equals(newTime, oldTime)) {
										holder.animateTextChange(holder.lastUpdateView, newTime);
									}
								}
							} else {
								holder.release();
							}
						}
					}
				}
			}
		}
	};
	
	/**
	 * Base holder for account rows: binds name, icon, number and the credit-card sub-rows in
	 * release(), and handles the expand toggle and the overflow menu for the row it shows.
	 */
	public abstract class BaseAccountViewHolder extends LayoutFragment<KontoValue>
                                                 implements
	                                                 View.OnClickListener, PopupMenuWrapper.OnMenuItemClickListener
    {
        
        public AccountRepository accountRepository = App.getService(AccountRepository.class);
	                                                                                                                       
        public TextView nameView;
        public TextView  numberView;

        public ImageButton menuButton;
	
	    public View errorIndicator;
        public LinearLayout subRowsContainer;
        public ViewGroup    expandArea;
        public ImageView    icon;
        public TextView     footnoteView;
        public Button       expandButton;
        public View         creditCardHeader;
        public ImageView    selectedIcon;
        
        /**
         * Inflates the given layout at construction; CreditCardSubRowHolder passes -1 and has its
         * view assigned afterwards.
         */
        public BaseAccountViewHolder(int layoutId)
        {
            inflateLayout(layoutId);
        }

        /**
         * Rebinds all shared row fields from the current item; subclasses call it first, then add
         * their own fields.
         */
        @Override
        public void release()
        {
            final KontoValue konto = (KontoValue) item;

            nameView.setText(konto.getDisplayableName());

            // The badge shows only for accounts listed in newAccountIds; a tap in onSingleTapUp
            // removes the id, so the badge goes away on the next bind.
            if (selectedIcon != null) {
                if (newAccountIds.contains(konto.accountId.getValue())) {
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            }

            final String iconName = konto.iconName.getValue();
            final int resId = AppHelper.getIconRes(iconName, konto.isThirdPartyAccount());
            icon.setImageResource(resId);
            
            final String number = konto.kontoNr.getValue();

            String nr = "";

            // Card-type accounts format the account number; all others format the IBAN. If the
            // result is empty but an account number exists, a 16-character number is formatted the
            // same way and any other length is shown as it is.
            if (konto.isCreditCardAccount() || konto.isCreditCard()) {
                nr = AccountRepository.formatIban(number);
            } else {
                nr = StringUtils3.formatIban(konto.ibanNumber.getValue()).toString();
            }

            if (TextUtils.isEmpty(nr) && !TextUtils.isEmpty(number)) {
                if (number.length() == 16) {
                    nr = AccountRepository.formatIban(number);
                } else {
                    nr = number;
                }
            }

            numberView.setText(nr);

            // Child card rows never get sub-rows of their own.
            if (!konto.isCreditCard()) {
	            bindSubAccounts(konto);
            }

            if (menuButton != null) {
                menuButton.setOnClickListener(this);
            }
        }
        
        /**
         * Looks up the row's views once; the itemView tag is set to this holder so updateRunnable
         * and bindSubAccounts can find it from the view.
         */
        @Override
        public void onViewReady()
        {
	        icon             = (ImageView) findViewById2(2131297008);

            selectedIcon = (ImageView)  findViewById2(R.id.updated_icon);
            nameView         = (TextView)  findViewById2(R.id.accountNameText);
	        numberView    = (TextView)  findViewById2(R.id.accountNumberText);
	        expandArea       = (ViewGroup) findViewById2(R.id.expand_button_area);
	        expandButton     =  (Button)    findViewById2(R.id.toggle_button);
	        footnoteView =  (TextView)    findViewById2(R.id.creditcard_footnote_label);
	        creditCardHeader =  findViewById2(2131297418);
	        subRowsContainer = (LinearLayout) findViewById2(R.id.credit_card_subrows_container);

	        menuButton = (ImageButton) findViewByIdChecked(R.id.row_overflow_button);

	        errorIndicator = findViewByIdChecked(2131296429);

	        itemView.setTag(this);
        }

        /**
         * Animates a sub-row container open or closed and returns the started animator so callers
         * can chain a listener. Opening binds first, so the rows exist and are measured, then
         * grows from 0 to the sum of their measured heights. Closing shrinks from the current
         * height and rebinds at the end. The model's expanded flag must already be updated, since
         * bindSubAccounts reads it.
         */
        public ValueAnimator animateSubAccounts(final LinearLayout
                                                                         layout,
                                           final KontoValue konto,
                                           boolean show)
        {
            final ValueAnimator animator;
            if (show) {
                int mcal = 0;

                bindSubAccounts(konto);

                for (int i = 0; i < layout.getChildCount(); ++i) {
                    View v = layout.getChildAt(i);
                    mcal = mcal + v.getMeasuredHeight();
                }
                animator = ValueAnimator.ofInt(0, mcal);
            } else {
                animator = ValueAnimator.ofInt(layout.getHeight(), 0);
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        BaseAccountViewHolder.this.bindSubAccounts(konto);

                    }
                });
            }

            // Update Height While Animating
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

              @Override
              public void onAnimationUpdate(final ValueAnimator animator) {
                    // On the last frame the height goes back to WRAP_CONTENT, so the container
                    // keeps resizing with its content after the animation.
                    int newHeight = animator.getAnimatedFraction() == 1.0f
                            ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : ((Integer) animator.getAnimatedValue()).intValue();
                    layout.getLayoutParams().height = newHeight;
                    layout.requestLayout();
                }
            });

            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            animator.start();
            return animator;
        }

        /**
         * Sets up the expand area, header and footnote, and fills or empties the sub-row container
         * from the model's child accounts. The toggle only reacts for active accounts. Rows
         * already in the container are reused in place, missing ones come from the pool, and
         * surplus ones go back to it from the end.
         */
        public void bindSubAccounts(final KontoValue konto)
        {
                final boolean isCreditCardAccount = konto.isRegularCreditCardAccountType();
                expandArea.setVisibility(isCreditCardAccount ? View.VISIBLE : View.GONE);
                expandButton.setOnClickListener(konto.isActive() ? this : null);

                boolean expanded = model.isExpanded(konto.id.getValue());
                expandButton.setText(expanded ? R.string.accounts_collapse_credit_card_account : R.string.accounts_expand_credit_card_account);

                final int existing = subRowsContainer.getChildCount();
                final List<KontoValue> entries = model.getChildKontos(konto.id.getValue());

                final int count = entries.size();

	            // Only regular, non-commercial, non-third-party card accounts show the header.
	            // With no child cards the footnote appears only if the account has no stored
	            // transactions; for example, zero cards and zero transactions show both header and
	            // footnote, while the expand area stays hidden.
	            if (konto.isCreditCardAccount() && !konto.isCommercialCreditCardAccount() && !konto.isThirdPartyCreditCardAccount()) {
                    if (count > 0) {
                        creditCardHeader.setVisibility(View.VISIBLE);
                        footnoteView.setVisibility(View.GONE);
                        expandArea.setVisibility(View.VISIBLE);
                    } else {
                        final long kontoId = konto.id.getValue2().longValue();
                        // Queries the transaction table on the calling thread just to check
                        // whether any row exists for this account.
                        final boolean hasTransactions = !App.getService(UmsatzDao.class).queryBuilder()
                                .where(UmsatzDao.Properties.KontoId.eq(kontoId)).list().isEmpty();

                        if (hasTransactions) {
                            creditCardHeader.setVisibility(View.GONE);
                            footnoteView.setVisibility(View.GONE);
                        } else {
                            creditCardHeader.setVisibility(View.VISIBLE);
                            footnoteView.setVisibility(View.VISIBLE);
                        }
                        expandArea.setVisibility(View.GONE);
                    }

                } else {
                    footnoteView.setVisibility(View.GONE);
                    expandArea.setVisibility(View.GONE);
                    creditCardHeader.setVisibility(View.GONE);
                }

	            // Enabled only when there is at least one child and the account is active.
	            expandArea.setEnabled(count > 0 && konto.isActive());

                // A collapsed or non-card account empties the container into the pool and hides
                // it.
                if (!isCreditCardAccount || !expanded) {
                    if (existing > 0) {
	                    // recycle from the end so that removals don't shift pending indices
	                    for (int i = existing - 1; i >= 0; --i)
	                    {
		                    recycleRow(subRowsContainer, i);
	                    }

                    }
                    subRowsContainer.setVisibility(View.GONE);
                } else {

                    subRowsContainer.setVisibility(View.VISIBLE);

                    for (int i = 0; i < count; ++i) {
                        final KontoValue subAkt = entries.get(i);
                        final View v;

                        if (i < existing) {
                            v = subRowsContainer.getChildAt(i);
                        } else {
                            v = createOrRecycle(i, subRowsContainer);
                        }

                        if (v != null) {
                            final AccountRowBinder row = (AccountRowBinder) v.getTag();

                            row.bindAccount(i, subAkt);
                            // Measured right away so animateSubAccounts can add up the rows'
                            // heights before they are laid out.
                            v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Each sub-row's click target opens the detail screen of that card
                            // alone.
                            v.findViewById(2131296676).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openAccountDetail(subAkt);
                                }
                            });
                        }
                    }

                    if (count < existing) {
                        for (int i = existing - 1; i >= count; --i) {
                            recycleRow(subRowsContainer, i);
                        }
                    }
                }
            }

        /**
         * Takes a pooled view or inflates a new card sub-row whose tag is a fresh
         * CreditCardSubRowHolder; pooled views keep the holder already in their tag. The view is
         * inserted at the given position.
         */
        private View createOrRecycle(final int position, final ViewGroup parent)
        {
            View v = recycledRows.poll();

            if (v == null) {
	            final LayoutInflater layoutInflater = getLayoutInflater();
	            v = layoutInflater.inflate(R.layout.row_creditcard, null);
	            final CreditCardSubRowHolder creditCardSubRowHolder = new CreditCardSubRowHolder();
	            creditCardSubRowHolder.itemView = v;
	            creditCardSubRowHolder.onViewReady();

                v.setTag(creditCardSubRowHolder);
            }

            parent.addView(v, position);

            return v;
        }
        
		/**
		 * Toggle: flips the model's expanded state before animating, since the animation's bind
		 * reads it. Overflow: chooses a menu resource from the account's state and the device
		 * type, then shows it anchored to the button.
		 */
		@Override
		public void onClick(View v)
		{
			final KontoListModel listModel = AccountListFragment.this.model;

			hidePopup();
			final KontoValue konto = (KontoValue) item;

			switch (v.getId())
			{
				case R.id.toggle_button :
				{
					final Long id_konto = konto.id.getValue();
					boolean kreditexpanded = listModel.isExpanded(id_konto);
					EventTracker.getInstance().trackSimpleEvent(kreditexpanded ? "Konten - Optionsmenue - Kreditkarten ausblenden" : "Konten - Optionsmenue - Kreditkarten einblenden");
					listModel.setExpanded(id_konto, !kreditexpanded);

                    animateSubAccounts(subRowsContainer, konto, !kreditexpanded);

					break;
				}

				case R.id.row_overflow_button:
				{
					final PopupMenuWrapper popupCompat =
	                        new PopupMenuWrapper(AccountListFragment.this.getContext(), v);

	                popupCompat.listener = this;

	                int newMenuId;

	                boolean disableHideOption;

	                // Menu choice: one account that is also the only active one gets the
	                // single-account menu. Tablets choose by third-party and active state, and may
	                // disable hiding when exactly one account is active. Phones choose by the
	                // isUserName flag, then the login-account flag, then isAktiv, and never
	                // disable hiding.
	                if (listModel.kontos.size() == 1 && listModel.activeCount.getValue2().intValue() == 1) {
		                newMenuId = R.menu.acct_options_dropdown_singleaccount;
		                disableHideOption = false;
	                } else if (App.getService(ViewUtils.class).isTablet()) {
						if (konto.isThirdPartyAccount()) {
							if (!konto.isActive()) {
								newMenuId = R.menu.acct_options_dropdown_fkonto_disabled_tablet;
								disableHideOption = false;
							} else {
								newMenuId = R.menu.acct_options_dropdown_fkonto_enabled_tablet;
								disableHideOption = listModel.activeCount.getValue2().intValue() == 1;
							}
						} else {
							if (!konto.isActive()) {
								newMenuId = R.menu.acct_options_dropdown_disabled_tablet;
								disableHideOption = false;
							} else {
								newMenuId = R.menu.acct_options_dropdown_tablet;
								disableHideOption = listModel.activeCount.getValue2().intValue() == 1;
							}
						}
	                } else {
		                if (ObjectUtils2.matchesBool(konto.isUserName.getValue(), false)) {
			                newMenuId = R.menu.acct_options_dropdown_label;
		                } else if (konto.isLoginKonto.getValue2().booleanValue()) {
			                newMenuId = konto.isActive() ? R.menu.acct_options_dropdown_loginkonto : R.menu.acct_options_dropdown_loginkonto_not_visible;
		                } else {
			                if (konto.isAktiv.getValue2().booleanValue()) {
				                newMenuId = R.menu.acct_options_dropdown_hidden;
			                } else {
				                newMenuId = R.menu.acct_options_dropdown_visible;
			                }
		                }
		                disableHideOption = false;
	                }

	                new android.view.MenuInflater(popupCompat.context).inflate(newMenuId, popupCompat.menu);

	                // the last active account must not be hidden
	                if (disableHideOption) {
		                // The hide entry is expected at index 1 and is disabled only when the item
		                // there has the hide id.
		                final MenuItem hideItem = popupCompat.menu.getItem(1);
						if (hideItem != null && hideItem.getItemId() == 2131297105) {
							hideItem.setEnabled(false);
		                }
	                }

					// The TPIN option is hidden unless the device keystore binds RSA keys to
					// hardware.
					if (!KeyChain.isBoundKeyAlgorithm(KeyProperties.KEY_ALGORITHM_RSA)) {
						final MenuItem changeTpinOption = popupCompat.menu.findItem(R.id.change_tpin_option);
						if (changeTpinOption != null) changeTpinOption.setVisible(false);
					}

					// A popup that cannot be shown aborts with an exception instead of failing
					// silently.
					if (!popupCompat.popup.tryShow())
					{
						throw new IllegalStateException(
								"MenuPopupHelper cannot be used without an anchor");
					}
	                EventTracker.getInstance().trackSimpleEvent("Konten - Optionsmenue");

					break;
				}

				default:
					break;
			}
		}

	    /**
	     * Here active true shows the account and false hides it. activeCount moves by one without
	     * checking the old flag, so it stays correct only when the flag actually changes. Child
	     * cards of a regular card account follow the parent. Hiding an expanded account first
	     * collapses it with the animation, and the list and total are refreshed when that ends.
	     */
	    public final void setAccountHidden(final KontoValue konto, final boolean active) {
			final KontoListModel listModel = AccountListFragment.this.model;

		    konto.isAktiv.setValue2(active);
		    listModel.activeCount.setValue2(listModel.activeCount.getValue2() + (active ? 1 : -1));

		    if (konto.isRegularCreditCardAccountType())
		    {
			    final List<KontoValue> children = listModel.getChildKontos(konto.id.getValue());
			    for (KontoValue akt : children) {
			    	akt.isAktiv.setValue2(active);
			    }
		    }

            // Saved before the UI update, so a reload triggered elsewhere already sees the new
            // flags.
            listModel.save(null, 2);

		    final Long id = konto.id.getValue();
		    final boolean expandedModel = listModel.isExpanded(id);

		    if (active || !expandedModel) {
			    adapter.notifyDataSetChanged();
			    updateTotal();
		    } else {
			    listModel.setExpanded(id, !expandedModel);
			    animateSubAccounts(subRowsContainer, konto,
			                        !expandedModel)
			            .addListener(new AnimatorListenerAdapter() {
					            @Override
					            public void onAnimationEnd(Animator animation) {
						            adapter.notifyDataSetChanged();
						            updateTotal();
					            }
				            });
		    }

            if (!active) {
                // let the rule proposals forget the hidden account
                final RecurringRuleHelper ruleHelper = App.getService(RecurringRuleHelper.class);
                // Hiding sends mode 4 with the account id to the rule-proposal service, under the
                // helper's lock.
                final long accountId = konto.id.getValue2().longValue();
                synchronized (ruleHelper) {
                    final Intent intent = new Intent(App.context, RuleProposalService.class);
                    intent.putExtra("extraMode", 4);
                    intent.putExtra("extraAccountId", accountId);
                    ruleHelper.startServiceIntent(intent);
                }
            }

		    // Runs after every visibility change, whichever direction.
		    LimitInvalidateService.invalidateAll();
	    }

        /**
         * Returns false only when the holder has no bound item; every other id, handled or not,
         * counts as consumed.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem)
        {

            final int id = menuItem.getItemId();
	        final KontoValue konto = (KontoValue) item;

	        if (konto == null) {
		        return false;
	        }

            switch (id)
            {
                case 2131297105:
                {
	                EventTracker.getInstance().trackSimpleEvent("Konten - Optionsmenue - Konto Ausblenden");
	                setAccountHidden(konto, false);
                }
                break;

                // Opens an editable dialog in the child fragment manager with request code 1003
                // and the account id in its request data. The tag and manager match the lookup
                // that dismisses it in onActivityResult.
                case R.id.edit_option:
                {
                    EventTracker.getInstance().trackSimpleEvent("Konten- Optionsmenue - Konto umbenennen");
					final Fragment fragment = AccountListFragment.this;
					final Long accountId = konto.id.getValue2();
					final String originalName = konto.getDisplayableName();

					Intent data = new Intent();
					data.putExtra("EXTRA_KONTO_ID", accountId);
	                final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
	                builder.titleRes = R.string.edit_account_title;
	                builder.editable = true;
	                builder.editText = originalName;
	                builder.editHintRes = R.string.kontoname_hint;
	                builder.editRegex = null;
	                builder.editRegexLength = 20;
	                builder.addButton(2131296262);
	                final GeneralPurposeDialog.DialogButton okButton = new GeneralPurposeDialog.DialogButton(2131296267);
	                okButton.dismissOnClick = false;
	                builder.buttons.add(okButton);
	                builder.requestCode = 1003;
	                builder.requestData = data;
	                builder.redesign = true;

					builder.showWithTag(fragment.getChildFragmentManager(), "EXTRA_KONTO_ID");
				}
				break;

	            case R.id.change_tpin_option:
	            {
		            // Only third-party accounts with an owner id open the PIN screen; its result,
		            // request 1005, reloads the list.
		            if (konto.isThirdPartyAccount()) {
			            final BindableValue ownerThirdPartyIdValue = konto.thirdPartyAccountId;

			            if (ownerThirdPartyIdValue != null) {
				            final Fragment fragment = AccountListFragment.this;
				            final Long thirdPartyId = (Long) ownerThirdPartyIdValue.getValue2();
				            final FragmentActivity activity = fragment.getActivity();
				            final Bundle args = new Bundle();
				            args.putLong("tpa_id_key", thirdPartyId);
				            activity.startActivityForResult(
						            SingleFragmentHostNoTitleActivity.createIntent(
								            fragment.getActivity(), ThirdPartyPinFragment.class, args), 1005);
			            }
		            }
	            }
	            break;

                case R.id.restore_account_option:
                {
	                EventTracker.getInstance().trackSimpleEvent("Konten - Optionsmenue - Konto Einblenden");
	                setAccountHidden(konto, true);
                }
                break;

                case 2131297109:
                {
                    EventTracker.getInstance().trackSimpleEvent("Konten - Optionsmenue - Loeschen");
                    // A third-party account with an owner id is removed through the third-party
                    // flow: a dialog on tablets or a full screen otherwise, both with request
                    // 1004. The breaks leave the switch. Every other account falls through to the
                    // regular delete screen with request 1002.
                    if (konto.isThirdPartyAccount()) {
	                    final BindableValue ownerThirdPartyIdValue = konto.thirdPartyAccountId;

	                    if (ownerThirdPartyIdValue != null) {
                            final Fragment fragment = AccountListFragment.this;
		                    final Long thirdPartyAccountId = (Long) ownerThirdPartyIdValue.getValue2();

                            if (App.getService(ViewUtils.class).isTablet()) {

                                final FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();

                                final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                                final Bundle args = new Bundle();
                                args.putLong("tp_id_key", thirdPartyAccountId);
                                args.putBoolean("is_in_dialog_mode_key", true);
                                builder.contentClass = (Class<BaseFragment>) (Class) DeleteThirdPartyFragment.class;
                                builder.contentArgs = args;
                                builder.requestCode = 1004;
                                builder.noCancel = false;
                                builder.addButton(2131296262);
                                builder.addButtonWithCode(2131296267, R.string.delete_third_party_title);
                                builder.showDefault(fragmentManager);
                                break;
                            }

                            final FragmentActivity act = fragment.getActivity();
                            final Bundle args = new Bundle();
                            args.putLong("tp_id_key", thirdPartyAccountId);
                            args.putBoolean("is_in_dialog_mode_key", false);
                            final Intent intent = SingleFragmentHostNoTitleActivity.createIntent(
                                    fragment.getActivity(),
                                    DeleteThirdPartyFragment.class,
                                    args
                            );
                            act.startActivityForResult(intent, 1004);
                            break;
	                    }
                    }

					final Long accountId = konto.id.getValue2();
					final Fragment fragment = AccountListFragment.this;
					final FragmentActivity activity = fragment.getActivity();
					final Bundle args = new Bundle();
					args.putLong("ACCOUNT_KEY", accountId);

                    final Intent intent = SingleFragmentHostActivity.createIntent(fragment.getActivity(), DeleteAccountFragment.class, args);
                    activity.startActivityForResult(intent, 1002);
                }
                break;

                case R.id.set_main_account_option:
                {
	                EventTracker.getInstance().trackSimpleEvent("Konten - Optionsmenue - als Hauptkonto festlegen");
	                final Long accountId = konto.id.getValue2();
	                final Fragment fragment = AccountListFragment.this;
	                final FragmentActivity activity = fragment.getActivity();
	                final Bundle args = new Bundle();
	                args.putLong("ACCOUNT_KEY", accountId);

                    // The result, request 1001, publishes an AccountSyncTask for the returned
                    // account id.
                    final Intent sessionIntent = SingleFragmentHostActivity.createIntent(fragment.getActivity(), SetMainAccountFragment.class, args);
                    activity.startActivityForResult(sessionIntent, 1001);
                }
                break;

                default:
                break;
            }

            return true;
        }

    }

	/**
	 * Holder for one card row inside an expanded card account; createOrRecycle sets its itemView
	 * and calls onViewReady, so no layout is inflated here.
	 */
	public class CreditCardSubRowHolder extends AccountViewHolder implements AccountRowBinder
	{
		public CreditCardSubRowHolder()
		{
			super(-1);
		}

		@Override
		public void bindAccount(int index, KontoValue kto)
		{
			// Stores the position and account, then runs the full bind in release().
			this.index = index;
			this.item = kto;
			release();
		}
	}

	/**
	 * Holder for the top-level rows created by createHolder; it adds a transfer label on top of
	 * the shared binding.
	 */
	public class AccountItemViewHolder extends AccountViewHolder
	{
		public TextView transferLabel;

		public AccountItemViewHolder()
		{
			super(2131493166);
		}

		@Override
		public void release()
		{
			super.release();
			final KontoValue konto = (KontoValue) item;
			// The label shows only when the account is transferable by type, product and
			// writability, and is also active.
			transferLabel.setVisibility(AccountRepository.isTransferable(konto.isCreditCard(), konto.isCreditCardAccount(),
					konto.productType.getValue(), konto.isWritable()) && konto.isActive() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onViewReady()
		{
			super.onViewReady();
			transferLabel = (TextView) findViewById2(2131297420);
		}
	}

	/**
	 * Adds balance, status, alpha and last-update handling to the base binding and reacts to the
	 * error button. It also manages the lastUpdateView fade, whose animator is kept in that view's
	 * tag.
	 */
	public abstract class AccountViewHolder extends BaseAccountViewHolder
    {
        public static final int DEFAULT_FLAG = 0;

        public View      subtitleView;
        public View      subtitleIcon;
        public TextView  lastUpdateView;
        public View      labelRow;
        public TextView  balanceView;
	    public View      errorButton;
        public View      clickTarget;
	    public View      separatorView;
	    public View      arrowView;
        public Button    toggleButton;

	    public AccountViewHolder(int layoutRes)
        {
            super(layoutRes);
        }

        @Override
        public void release()
        {
            super.release();
		    final KontoValue konto = (KontoValue) item;

		    // A loading active account fades its click target to 0.35; an active account that is
		    // not loading fades back to 1. Inactive accounts keep the alpha they had.
		    final boolean showLoader = konto.isStatusLoading() && konto.isActive();
		    if (showLoader) {
		        ObjectAnimator.ofFloat(clickTarget, "alpha", clickTarget.getAlpha(), 0.35f).start();
		    } else if (!showLoader && konto.isActive()) {
		        ObjectAnimator.ofFloat(clickTarget, "alpha", clickTarget.getAlpha(), 1.00f).start();
		    }

		    final Double value = konto.saldo.getValue();
			final String formatted = AmountFormatter.formatEuro(value);
			balanceView.setText(formatted);
			final int color = value != null && value > 0. ? colorPositive : colorNegative;
		    balanceView.setTextColor(color);

            final boolean isActive = konto.isActive();

		    final boolean isLabel     = konto.isUserName.getValue2().booleanValue();
		    final boolean lastImportHasError = konto.isStatusError();

		    if (lastImportHasError)
		    {
			    errorButton.setVisibility(View.VISIBLE);
			    final float touchableAreaSize = clickTarget.getContext().getResources().getDimension(R.dimen.min_touch_target);
			    // Posted so the error button has its laid-out size when its touch area is widened
			    // to the minimum touch-target size.
			    clickTarget.post(new ExpandTouchAreaRunnable(errorButton, touchableAreaSize, clickTarget));
		    }
		    else
		    {
			    errorButton.setVisibility(View.GONE);
			    clickTarget.setTouchDelegate(null);
		    }

		    errorButton.setOnClickListener(konto.isStatusError() && isActive ? this : null);
			errorButton.setEnabled(konto.isStatusError() && isActive);

		    float elevation = 0;
		    // Inactive accounts are drawn at 0.4 alpha with no card elevation; active ones at full
		    // alpha with the card elevation.
		    float userAlpha = 1f;

		    if (isActive) {
			    elevation = AccountListFragment.this.getContext().getResources().getDimension(R.dimen.card_elevation);
		    } else {
		        userAlpha = 0.4f;
		    }

		    // only update header alpha if it changes
		    if (balanceView.getAlpha() != userAlpha) {
		        // The balance view's alpha serves as the marker for the whole group, so all these
		        // views are reset together only when that value changes.
		        balanceView.setAlpha(userAlpha);
                nameView.setAlpha(userAlpha);
		        numberView.setAlpha(userAlpha);
		        arrowView.setAlpha(userAlpha);
		        separatorView.setAlpha(userAlpha);
		        lastUpdateView.setAlpha(userAlpha);

		        errorIndicator.setAlpha(userAlpha);

		        if (subtitleView != null) {
			        subtitleView.setAlpha(userAlpha);
		        }
		        if (subtitleIcon != null) {
			        subtitleIcon.setAlpha(userAlpha);
		        }
		        if (toggleButton != null) {
			        toggleButton.setAlpha(userAlpha);
		        }
	        }

            if (!konto.isCreditCard()) {
                // Only rows that are not cards are cast to CardView and given an elevation.
                CardView card = ((CardView) itemView);
                card.setElevation(elevation);
            }

            // only interesting for label, hide row in other cases
            labelRow.setVisibility(isLabel ? View.VISIBLE : View.GONE);

            // While hidden accounts are shown, the label row is hidden even for label entries.
            if (model.showHidden.getValue2()) {
                labelRow.setVisibility(View.GONE);
            }

	        // Any running fade is ended first, so its end listener cannot overwrite the text set
	        // below.
	        cancelAnimation(lastUpdateView);
	        if (isActive) {
		        final long now = System.currentTimeMillis();
		        final Long lastRefresh = lastRefreshTimes.get(konto.id.getValue());
		        // For up to 5 s after expanding, the row keeps the fixed text instead of the
		        // computed age.
		        if (lastRefresh != null && (now - lastRefresh) <= refreshDelayMillis) {
			        lastUpdateView.setText(2131821130);
		        }
		        else {
			        lastUpdateView.setText(formatLastUpdate(konto));
		        }
	        } else {
		        // For inactive accounts formatLastUpdate returns the disabled text, so it is
		        // written only if the view shows something else.
		        if (!lastUpdateView.getText().toString().equals(AccountListFragment.this.getString(R.string.accounts_last_update_disabled))) {
			        lastUpdateView.setText(formatLastUpdate(konto));
		        }
	        }
        }

        @Override
        public void onViewReady()
        {
            super.onViewReady();

	        errorButton      = findViewById2(2131296429);

            balanceView      = (TextView) findViewById2(R.id.row_acct_balance);
            labelRow         = findViewById2(R.id.label_info);
            clickTarget      = findViewById2(2131296676);
	        lastUpdateView   = (TextView) findViewById2(R.id.last_account_update_time);
            toggleButton = (Button) findViewById2(R.id.toggle_button);
            findViewById2(R.id.row_overflow_button);
            separatorView = findViewById2(2131297008);
        	arrowView = findViewById2(R.id.expand_button_arrow);
            subtitleView = findViewById2(R.id.creditcard_footnote_label);
            subtitleIcon = findViewById2(2131297420);
        }

	    /**
	     * Fades the text out over 150 ms, swaps it when the fade ends or is cancelled, then fades
	     * back in over 150 ms. The set is stored in the view's tag so cancelAnimation can find it.
	     */
	    public final void animateTextChange(final TextView textView, final String newText) {

		    if (textView == null) {
			    return;
		    }

		    cancelAnimation(textView);

            Animator animator1 = ObjectAnimator.ofFloat(textView, "alpha", 1, 0).setDuration(150);
            animator1.addListener(new AnimatorListenerAdapter() {
		            @Override
		            public void onAnimationCancel(Animator animation) {
			            textView.setText(newText);
		            }

		            @Override
		            public void onAnimationEnd(Animator animation) {
			            textView.setText(newText);
		            }
	            });

		    Animator animator2 = ObjectAnimator.ofFloat(textView, "alpha", 0, 1).setDuration(150);

		    AnimatorSet set = new AnimatorSet();
		    textView.setTag(set);
		    set.playSequentially(animator1, animator2);
		    set.start();
	    }

	    /**
	     * Listeners are removed before end() so stopping early does not apply the pending text;
	     * end() then jumps the alpha to its final value before the tag is cleared.
	     */
	    public final void cancelAnimation(View view) {
		    if (view != null) {
			    view.clearAnimation();

			    Object tag = view.getTag();
			    if (tag != null && tag instanceof Animator) {
				    Animator setAnimator = ((Animator) tag);
				    setAnimator.removeAllListeners();
				    setAnimator.end();
				    setAnimator.cancel();
				    view.setTag(null);
			    }
		    }
	    }


	    /**
	     * Builds the last-update text: a fixed text while loading, another for depot accounts, an
	     * empty string with no date, else a relative age; inactive accounts get the disabled text.
	     */
	    public final String formatLastUpdate(KontoValue konto) {
			if (konto.isActive()) {
				String result;
				if (konto.isStatusLoading()) {
					result = AccountListFragment.this.getString(2131821135);
				} else if (konto.isDepotkonto()) {
					result = AccountListFragment.this.getString(R.string.depot_account_no_last_update);
				} else {
					Date date = konto.letzteAktualisierung.getValue();
					if (date == null) {
						result = "";
					} else {
						// relative age: seconds, minutes, hours, then the plain date after one day
						long elapsed = DateUtils2.now().getTime() - date.getTime();
						// Buckets by elapsed millis: up to 1 s, including negative ages, a fixed
						// text; 45 s gives 45; 90 s a fixed minute text; 30 min gives 30; 70 min a
						// fixed text; from 90 min the hours round to nearest, so 2 h 40 min gives
						// (9 600 000 + 1 800 000) / 3 600 000 = 3; from one day on the date.
						if (elapsed <= 1000L) {
							result = App.context.getString(2131821122);
						} else if (elapsed < 60000L) {
							result = App.context.getString(2131821127, Integer.valueOf((int) (elapsed / 1000L)));
						} else if (elapsed < 120000L) {
							result = App.context.getString(2131821123);
						} else if (elapsed < 3600000L) {
							result = App.context.getString(2131821126, Integer.valueOf((int) (elapsed / 60000L)));
						} else if (elapsed < 5.4E6) {
							result = App.context.getString(2131821124);
						} else if (elapsed < 86400000L) {
							int hours = (int) ((elapsed + 1800000L) / 3600000L);
							result = App.context.getString(2131821125, Integer.valueOf(hours));
						} else {
							result = DateUtils2.formatDate(date);
						}
					}
				}
				return result;
			}
		    return AccountListFragment.this.getString(R.string.accounts_last_update_disabled);
	    }

		/**
		 * Runs after the base handler, which has already flipped the expanded state. So isExpanded
		 * true here means the rows were just opened: the row shows the fixed text, records the
		 * time and schedules updateRunnable 300 ms after the 5 s hold. Collapsing drops the entry
		 * and restores the real text.
		 */
		@Override
		public void onClick(View v)
		{
			final KontoListModel listModel = AccountListFragment.this.model;

			super.onClick(v);
			hidePopup();
			KontoValue konto = (KontoValue) item;

			switch (v.getId()) {
				case R.id.toggle_button:
				{
					Long id_konto = konto.id.getValue();
					if (listModel.isExpanded(id_konto)) {
						animateTextChange(lastUpdateView, AccountListFragment.this.getString(2131821130));
						lastRefreshTimes.put(id_konto, System.currentTimeMillis());
						handler.postDelayed(updateRunnable, refreshDelayMillis + 300L);
					} else {
						lastRefreshTimes.remove(id_konto);
						String text = formatLastUpdate(konto);
						if (!TextUtils.equals(text, lastUpdateView.getText().toString())) {
							animateTextChange(lastUpdateView, text);
						}
					}
					break;
				}

				case 2131296429:
				{
					EventTracker.getInstance().trackSimpleEvent("Konten - uebersicht Fehler");
					String error = konto.getStatusError();

					// A status error that is the literal text "null" is replaced by the
					// unspecified-error string.
					if (error != null && error.equals("null")) {
						error = AccountListFragment.this.getString(R.string.request_error_unspecified);
					}

					final Long thirdPartyAccountId = konto.thirdPartyAccountId.getValue();
					final String tpin = konto.accountId.getValue();

					popupErrorText.setText(error);

					// The TPIN button appears only for accounts with a third-party id, and its
					// listener carries that id and the account number.
					if (thirdPartyAccountId != null) {
						popupErrorButton.setVisibility(View.VISIBLE);
						popupErrorButton.setOnClickListener(new ThirdPartyErrorListener(AccountListFragment.this, thirdPartyAccountId, tpin));
					} else {
						popupErrorButton.setVisibility(View.GONE);
					}

					int[] relativeTo = {v.getWidth() / 2, v.getBottom()};
					View background = listView;
					int[] location = {0, 0};
					location[0] = relativeTo[0];
					location[1] = relativeTo[1];
					v.getLocationOnScreen(location);

					final int[] backgroundLocation = {0, 0};
					background.getLocationOnScreen(backgroundLocation);
					// The button's screen position minus the list's screen position gives its
					// position inside the list, which is where the popup's top margin is measured.
					location[0] -= backgroundLocation[0];
					location[1] -= backgroundLocation[1];

					FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) popupView.getLayoutParams();
					int paddingLeftRight = AccountListFragment.this.getResources().getDimensionPixelSize(R.dimen.konto_popup_padding_left_right);
					int paddingBottomAbove = AccountListFragment.this.getResources().getDimensionPixelSize(R.dimen.konto_popup_padding_bottom_above);
					int paddingBottomBelow = AccountListFragment.this.getResources().getDimensionPixelSize(R.dimen.konto_popup_padding_bottom_below);
					int paddingTop = AccountListFragment.this.getResources().getDimensionPixelSize(R.dimen.konto_popup_padding_top);

					// If the popup would reach past the list's bottom when placed under the
					// button, it is placed above it, with the matching background and padding.
					if (v.getHeight() + (location[1] + popupView.getHeight()) > listView.getBottom()) {
						// not enough room below the button: show the popup above it
						popupView.setBackgroundResource(R.drawable.popup_bg_below);
						parms.topMargin = location[1] - popupView.getHeight();
						popupView.setPadding(paddingLeftRight, paddingBottomBelow, paddingBottomBelow,
								popupErrorButton.getVisibility() != View.VISIBLE ? paddingBottomBelow : paddingBottomAbove);
                    } else {
                        popupView.setBackgroundResource(R.drawable.popup_bg_above);
						parms.topMargin = location[1] + v.getHeight();
						popupView.setPadding(paddingLeftRight, paddingTop, paddingBottomBelow,
								popupErrorButton.getVisibility() == View.VISIBLE ? 0 : paddingLeftRight);
					}
					// Clicks and touches on the popup go to the fragment's dismiss handlers;
					// hidePopup removes both again.
					popupView.setOnClickListener(new ClickDelegate(AccountListFragment.this));
					popupView.setOnTouchListener(new TouchDismissListener(AccountListFragment.this));
					popupView.setVisibility(View.VISIBLE);
					break;
				}

                default:
                break;
            }
        } 
    }

	/**
	 * Shows a one-button message dialog with a fixed title.
	 */
	public final void showInfoDialog(final String infoText)
	{
        final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.message = infoText;
        builder.titleRes = 2131820578;
        builder.addButton(2131296264);
        builder.redesign = true;
        builder.showDefault(getFragmentManager());
    }
	
	@Dispatch
	public void onAccountsChanged(final EntityChange.KontoChange change)
	{
		// changes caused by this fragment's own model don't need a reload
		if (change.extra == model)
	    {
		    return;
	    }
	    // Debounced, so a burst of change events within 500 ms gives one reload.
	    refresh(false);
    }

    @Dispatch
    public void onModelRefresh(
            final KontoListModel.ReloadEvent event
    ) {
        refreshPending = false;

        // The event is re-posted to this fragment every 100 ms until it is resumed (a post without
        // delay kept the main thread busy while another screen was on top), or until it is detached.
        // refreshPending is cleared at once, but checkEmptyState runs only while resumed.
        if (!isResumed()) {
            if (getActivity() == null) return;
            final EventBus bus = App.getEventBus();
            bus.mainHandler.postDelayed(() -> bus.deliver(event, this), 100);
            return;
        }

        // Shows the no-accounts dialog only when the freshly loaded list is empty or has no active
        // account.
        checkEmptyState();
    }

	/**
	 * Lets the user pick among newly found third-party accounts. Tablets show a dialog unless one
	 * with the container tag is already present; phones open a full screen. Both use request 606,
	 * whose result reloads the list. A missing or empty id list does nothing.
	 */
	@Dispatch
	public void onSelectionRequested(final ThirdPartyImportTask.ResultWithIds result)
	{
		final ArrayList<Long> accounts = result.ids;

		if (accounts == null || accounts.size() <= 0) {
			return;
		}

		if (App.getService(ViewUtils.class).isTablet()) {
			final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			final ArrayList<Long> newTpas = result.ids;
			final int mode = result.refreshMode;

			if ((GeneralPurposeDialog2) fragmentManager.findFragmentByTag("DIALOG_CONTAINER_TAG") == null) {
                final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                final Bundle arguments = ThirdPartyAccountFragment.createTpaArgs(newTpas, true, mode);
                builder.contentClass = (Class<BaseFragment>) (Class) ThirdPartyAccountFragment.class;
                builder.contentArgs = arguments;
                builder.requestCode = 606;
                builder.noCancel = false;
                builder.addButtonWithCodeAndFlag(2131296262, R.string.dialog_button_select_bank_to_use, false);
                builder.addButtonWithCodeAndFlag(2131296267, 2131821164, false);
                builder.build().show(fragmentManager, "DIALOG_CONTAINER_TAG");
			}
		} else {
			final Bundle args = ThirdPartyAccountFragment.createTpaArgs(
			        result.ids, false, result.refreshMode);
			Intent intent = SingleFragmentHostNoTitleActivity.createIntent(getActivity(), ThirdPartyAccountFragment.class, args);
			startActivityForResult(intent, 606);
		}
	}

    @Dispatch
    public void onSideMenuStateChanged(final TransitionHolder holder) {

	    // Tracked only when the side menu reaches the opened state.
	    if (holder.state == TransitionHolder.State.OPENED) {
		    EventTracker.getInstance().trackSimpleEvent("Konten zu Sidemen\u00fc");
	    }
    }

	/**
	 * Drag controller whose drag handle is each row's click target; it pins the first row and
	 * routes taps to account actions.
	 */
	public class AccountDragController extends ListDragController {
		public int dragPosition;
		public ImageView floatView;

		public AccountDragController(DragSortListView v)
        {
            // The drag handle id matches the click target the holders look up.
            super(v, 2131296676, 2, 1);

            this.dragEnabled = true;

            AccountListFragment.this.getResources().getColor(com.fenbevex.bestsignswtoken.R.color.transparent);
        }

        /**
         * Converts the adapter position into a child index: headers plus position minus the first
         * visible position. With no headers, position 5 and first visible 3 give child 2. The
         * float image is built from that row's click target.
         */
        @Override
		public View getFloatView(int position, View v) {
			dragPosition = position;

			ListView listView = AccountListFragment.this.listView;
			DragSortItemView vFrame = (DragSortItemView) listView.getChildAt(listView.getHeaderViewsCount() + position - AccountListFragment.this.listView.getFirstVisiblePosition());

			ImageView i = (ImageView) super.getFloatView(position, vFrame.findViewById(2131296676));
			floatView = i;
			i.invalidate();
			i.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			i.setAdjustViewBounds(true);

			Context activity = AccountListFragment.this.getActivity();
			i.setBackground(activity.getDrawable(R.drawable.physical_background_new));

			return floatView;
		}

		@Override
		public void onFloatViewMove(View view, Point floatPoint, Point touchPoint)
		{
			// While hidden accounts are shown, the float view moves freely.
			if (model.showHidden.getValue2())
			{
				return;
			}

			int firstVisPos = listView.getFirstVisiblePosition();
			int dividerHeight = listView.getDividerHeight();
			// Child index 0 minus the first visible position is valid only while the first row is
			// on screen; otherwise getChildAt returns null and no clamping happens.
			View firstView = listView.getChildAt(-firstVisPos);


			if (firstView != null)
            {
				// keep the first row in place: other rows stay below it, the first row stays above the rest
                if (dragPosition > DEFAULT_INDEX)
                {
                    int firstBottom = firstView.getBottom() + dividerHeight;

                    if (floatPoint.y < firstBottom)
                    {
	                    floatPoint.y = firstBottom;
                    }
                }
                else
                {
                    int lastBottom = (firstView.getTop() - dividerHeight) - view.getHeight();

                    if (floatPoint.y > lastBottom)
                    {
	                    floatPoint.y = lastBottom;
                    }
                }
            }
        }

		@Override
		public boolean onStartDrag(int position, int deltaX, int deltaY) {

			// Row 0 cannot be picked up while hidden accounts are hidden; a toast explains it and
			// the drag is refused.
			if (!model.showHidden.getValue2() && (position == DEFAULT_INDEX)) {
                Toast.makeText(getActivity(),R.string.account_drag_position_warning, Toast.LENGTH_SHORT).show();
				return false;
			}
			return super.onStartDrag(position, deltaX, deltaY);
        }

        @Override
		public boolean onScroll(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {

			// Any scroll with both events closes the popup before the base scroll handling. The
			// method always returns false.
			if (e != null && e1 !=null)
			{
					hidePopup();

					super.onScroll(e, e1, distanceX, distanceY);
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
        {
			int x = (int) e.getX();
			int y = (int) e.getY();
			// pointToPosition gives -1 when no row is under the tap, which the check below
			// excludes.
			int item = listView.pointToPosition(x, y);

			if (item >= DEFAULT_INDEX)
			{
				// The position is used directly as an index into the adapter's items.
				KontoValue kontoValue = adapter.items.get(item);

				// Taps on hidden accounts do nothing but the base handling.
				if (kontoValue != null && kontoValue.isActive())
				{
					if (newAccountIds.contains(kontoValue.accountId.getValue())) {
						newAccountIds.remove(kontoValue.accountId.getValue());
					}

					if (kontoValue.isThirdPartyAccount()) {
						String bankname;

						if (kontoValue.bankname.getValue() == null) {
							final ThirdPartyAccount thirdParty = App.getService(AccountRepository.class).findThirdPartyAccount(kontoValue.thirdPartyAccountId.getValue());
							bankname = thirdParty != null ? thirdParty.getBankName() : "";
						} else {
							bankname = kontoValue.bankname.getValue();
						}

						final String productType = kontoValue.productType.getValue();
						EventTracker.getInstance().trackEvent("Fremdkonto - Konten und Umsaetze - Fremdkonto ausgewaehlt",
								bankname + ", " + (productType != null ? productType : ""));
					} else {
						final String bankname = kontoValue.bankname.getValue() != null ? kontoValue.bankname.getValue() : "Nordhaven";

						final String productType = kontoValue.productType.getValue();
						EventTracker.getInstance().trackEvent("Fremdkonto - Konten und Umsaetze - Nordhaven-Konto ausgewaehlt",
								bankname + ", " + (productType != null ? productType : ""));
					}

					// A depot account opens the depot screen only while an account import is
					// running; otherwise an info dialog is shown. A third-party depot always gets
					// an info dialog. Financing, private-credit, third-party savings-contract and
					// loan accounts get a feature-missing dialog. Every other account opens its
					// transaction list.
					if (kontoValue.isDepotkonto()) {
						if (!App.getService(AccountImportState.class).isImportRunning())
						{
							final String messageText = Html.fromHtml(getString(R.string.depot_account_single_click_popup_text_plain)).toString();
                            showInfoDialog(messageText);
                            adapter.notifyDataSetChanged();
						}
						else
						{
							final Bundle depotArgs = new Bundle();
							final String accountNr = kontoValue.kontoNr.getValue2();
							depotArgs.putString("ARG_ACCOUNT_NR", accountNr);
							depotArgs.putBoolean("ARG_SHOW_TRANSACTIONS", false);

							final Bundle args = new Bundle();
							args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", DepotFragment.class);
							args.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", depotArgs);

							startActivity(SingleFragmentHostActivity.createIntent(getActivity(), MasterDetailFragment.class, args));
						}
					} else if (kontoValue.isThirdPartyDepotKonto()) {
						showInfoDialog(getString(2131822032));
						adapter.notifyDataSetChanged();
					} else if (!kontoValue.isBaufinanzierungkonto() && !kontoValue.isPrivatkreditkonto()
							&& !kontoValue.isThirdPartyBausparKonto() && !kontoValue.isThirdPartyKreditKonto()) {
						openAccountDetail(kontoValue);
					} else {
						final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
						builder.messageRes = R.string.crossbank_feature_missing;
						builder.titleRes = 2131820578;
						builder.addButton(2131296264);
						builder.redesign = true;
						builder.showDefault(getFragmentManager());
						adapter.notifyDataSetChanged();
					}
                }
			}

			// The base tap handling always runs, whether or not an account was opened.
			return super.onSingleTapUp(e);
		}
	}
}
