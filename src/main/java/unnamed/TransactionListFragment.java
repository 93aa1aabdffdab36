/*
 * Shows a searchable list of booked transactions for a chosen set of accounts, with a balance
 * header, an account selector, pull-to-refresh, and reactions to import broadcasts and bus events.
 * onCreate reads display options from the fragment arguments. onRestoreExtraState then binds the
 * views, settles the account selection from saved state, preferences or arguments, and builds the
 * adapter. Every reload goes through refreshRunnable, which reapplies the adapter's filter, and
 * filterTransactions answers a filter string with standing-order rows plus a database query. The
 * selected account ids are the shared state that the header, balance counter, query and refresh
 * all read, and setSelectedAccounts rewrites them under a lock. onResume registers the broadcast
 * receiver and publishes filter results deferred since onSaveInstanceState, while onPause
 * unregisters the receiver; both need the adapter and root view that onRestoreExtraState sets up.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.bestsignswtoken.R;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.EventDao;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.widgets.EmptyListView;
import de.welnezo.finanzassistent.widgets.PostBankSearchView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class TransactionListFragment extends BaseFragment implements ScrollableTitle, View.OnClickListener, TransactionListAdapter.TransactionListener, Labeled, Executable {

	public static final int NO_TRANSACTION_INDEX = 0;

	public TransactionActions transactionActions = App.get(TransactionActions.class);
	/**
	 * Database ids of the selected accounts. When the list is empty, getRunningBalance sums all
	 * accounts and filterTransactions adds no account condition. setSelectedAccounts rewrites it
	 * while holding a lock on this list.
	 */
	public final List<Long> selectedAccountIds = new ArrayList<Long>();

	/**
	 * Created and registered in onResume, then unregistered and nulled in onPause, so it is
	 * non-null only while the fragment is resumed.
	 */
	public RefreshReceiver refreshReceiver;
	public DateRangeParser dateParser = new DateRangeParser();
	public RefreshStateListener refreshHelper;

	/**
	 * Scroll state taken from the arguments; onDataChanged applies it once, and only while
	 * selectedTransactionId is still set.
	 */
	public Parcelable scrollPosition;
	/**
	 * -1 means no preselected transaction; onDataChanged resets it to -1 after restoring the
	 * scroll position.
	 */
	public long selectedTransactionId = -1L;
	/**
	 * When true, filterTransactions queries every account from the repository instead of the
	 * selection. updateAccountHeader sets it when none or all active accounts are selected.
	 */
	public boolean showAllAccounts = false;
	public boolean showSearch = true;
	public boolean pullToRefreshEnabled = true;
	public boolean showBalanceCounter = true;
	public double balance;
	/**
	 * Number of active accounts, recounted by updateAccountHeader and compared with the selection
	 * size to detect "all accounts".
	 */
	public long totalAccountCount;

	public EmptyListView emptyView;
	public TextView balanceView;
	public Button accountSelectorButton;
	public ViewGroup contentContainer;
	public View balanceContainer;
	public PullToRefreshLayout refreshLayout;
	public ListView transactionList;
	public PostBankSearchView.SearchHelper searchHelper;
	public TransactionListAdapter adapter;
	public ListScrollHelper scrollListener;
	public Handler handler;
	/**
	 * True when any selected id belongs to an active credit-card account. setSelectedAccounts
	 * recomputes it, and while it is true the single-account balance counter stays hidden.
	 */
	public boolean hasCreditCardAccount = false;

	// Third-party accounts, refreshed once the refresh of the other accounts has finished
	public HashMap<Long, ArrayList<String>> thirdPartyAccounts = new HashMap<Long, ArrayList<String>>();
	/**
	 * onAccountUpdated posts this with a one-second delay; running it closes the host, and
	 * saveSelectedAccounts cancels a pending run.
	 */
	public Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			finishHost();
		}

	};

	/**
	 * Single reload step: reapplies the adapter's current filter. scheduleReload runs it directly
	 * or debounced on the root view.
	 */
	public Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			adapter.applyFilter();
		}

	};

	/**
	 * Sums the stored balance of the active selected accounts, or of all accounts from the
	 * repository when nothing is selected, and skips null balances. Example: selected ids 1 and 2
	 * with balances 100.0 and null give 100.0. updateBalanceView falls back to this value when the
	 * first visible position lies past the adapter's items.
	 */
	@Override
	public double getRunningBalance() {
		double balance = 0.d;

		List<Konto> selectedAccounts = null;
		if (selectedAccountIds.isEmpty()) {
			selectedAccounts = App.get(AccountRepository.class).findAllAccounts();
		} else {
			// Only active accounts whose id is in the selection count, so a selected id that has
			// been deactivated adds nothing.
			selectedAccounts = App.get(KontoDao.class).queryBuilder().where(KontoDao.Properties.IsAktiv.eq(true), KontoDao.Properties.Id.in(selectedAccountIds)).list();
		}

		for (Konto selectedAccount: selectedAccounts) {
			if (selectedAccount.getSaldo() != null) {
				balance += selectedAccount.getSaldo();
			}
		}

		return balance;
	}

	@Override
	public void onTransactionClicked(View view, int index, Umsatz transaction) {
		hideKeyboardAndRefresh();
		// Only a tap on the row opens the detail here, and only outside the host activity.
		// Inside it, onItemSelected opens the detail.
		if (view.getId() == R.id.transaction_row && isTopOfNavigator() && !isInHostActivity()) {
			openTransactionDetail(transaction);
		}
	}

	/**
	 * While this list is the top of the navigator, pending navigator changes are committed before
	 * another row may be selected; a DataException from that commit vetoes the selection.
	 */
	@Override
	public boolean canSelectItem(int index, Umsatz item) {
		if (isTopOfNavigator()) {
			try {
				navigator.commitPending();
			} catch (DataException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns standing-order rows first (only for an empty filter), then matching database
	 * transactions, newest booking day first with ties ordered by Ordnungsnummer descending.
	 * Returns an empty list when the fragment is detached from its activity.
	 */
	@Override
	public Collection<Umsatz> filterTransactions(String filter) {
		if (getActivity() == null) {
			return new ArrayList<Umsatz>();
		}

		QueryBuilder<Umsatz> qb = App.get(UmsatzDao.class).queryBuilder();
		// Daueraufträge
		List<Anticipation> standingOrders = new ArrayList<Anticipation>();
		// The account set is every account from the repository when showAllAccounts is set,
		// otherwise a copy of the selection. An empty set leaves the query without an account
		// condition and loads no standing orders.
		List<Long> accountIds = new ArrayList<Long>();
		if (showAllAccounts) {
			for(Konto account : App.get(AccountRepository.class).findAllAccounts()){
				accountIds.add(account.getId());
			}
		} else {
			accountIds = getSelectedAccountIds();
		}
		if (accountIds.size() > 0) {
			qb.where(UmsatzDao.Properties.KontoId.in(accountIds));

			// Standing orders are collected per account, and the combined list is kept sorted with
			// TransactionComparators.byDate.
			for (Long id : accountIds) {
				standingOrders.addAll(transactionActions.loadKontoRecords(id));
				Collections.sort(standingOrders, TransactionComparators.byDate);
			}
		}
		// This condition from transactionActions applies to every query, filtered or not.
		qb.where(transactionActions.nonZeroAmountCondition());

		// The trimmed text decides the search, but the standing-order check further down uses the
		// untrimmed filter. So a filter of only spaces adds no text condition and also yields no
		// standing-order rows.
		String query = filter.trim();
		if (!TextUtils.isEmpty(query)) {
			// Text that parses into one or more date ranges restricts by date only; any other text
			// becomes a free-text search.
			List<Pair<Date, Date>> dateRange = dateParser.parseDateRange(query);

			if (!dateRange.isEmpty()) {
				qb.where(DateRangeParser.buildWhereCondition(dateRange));
			} else {
				// Category, bank-contact and event ids whose names contain the text are looked up
				// first, so the transaction query can match them by id.
				Set<Long> categoryIds = App.get(SqlCipherHelper.class).queryLongSet("KATEGORIE", KategorieDao.Properties.Id, KategorieDao.Properties.Name.like("%" + query + "%"));
				String unbuchtName = getString(R.string.string_unbuchte_transaktionen_name);
				// If the localized name for unbooked transactions contains the text, ignoring
				// case, category id -1 is added to the ids the search matches.
				if (unbuchtName.toLowerCase().contains(query.toLowerCase())) {
					categoryIds.add(-1L);
				}
				Set<Long> bankkontaktIds = App.get(SqlCipherHelper.class).queryLongSet("BANKKONTAKT", BankkontaktDao.Properties.Id, BankkontaktDao.Properties.Name.like("%" + query + "%"));
				Set<Long> eventIds = App.get(SqlCipherHelper.class).queryLongSet("EVENT", EventDao.Properties.Id, EventDao.Properties.Name.like("%" + query + "%"));

				// The text fields use %query% containment, while the amount is compared by LIKE
				// against the normalized text with no wildcards added; all seven conditions are
				// joined with OR. Example: "rent" matches a title "Monthly rent" or a note
				// containing "rent".
				String normalizedAmountString = AmountFormatter.normalizeAmountString(query);
				qb.whereOr(UmsatzDao.Properties.UmsatzTitel.like("%" + query + "%"), UmsatzDao.Properties.Betrag.like(normalizedAmountString),
						UmsatzDao.Properties.BankkontaktId.in(bankkontaktIds), UmsatzDao.Properties.EventId.in(eventIds),
						UmsatzDao.Properties.KategorieId.in(categoryIds), UmsatzDao.Properties.Buchungsdetails.like("%" + query + "%"),
						UmsatzDao.Properties.Notiz.like("%" + query + "%"));
			}
		}

		// Newest booking day first; Ordnungsnummer orders the entries within the same day.
		qb.orderDesc(UmsatzDao.Properties.Buchungstag);
		qb.orderDesc(UmsatzDao.Properties.Ordnungsnummer);

		List<Umsatz> results = new ArrayList<>();
		// Each standing order becomes a placeholder row with the fixed id -12321, its type as
		// title, its creation date as booking day and its amount. These rows are placed ahead of
		// the database rows.
		if (filter.isEmpty()) {
			for (Anticipation antic : standingOrders) {
				Umsatz umsatz = new Umsatz();
				umsatz.setId(-12321L);
				umsatz.setUmsatzTitel(antic.type);
				umsatz.setBuchungstag(antic.creationDate);
				umsatz.setBetrag(antic.amount);

				results.add(umsatz);
			}
		}
		results.addAll(qb.list());
		return results;
	}

	/**
	 * Shows the progress indicator in the empty view and passes the text to the adapter's Filter;
	 * onDataChanged hides the progress again. Calls made before onRestoreExtraState has created
	 * the adapter are ignored.
	 */
	public void filterTransactions2(final String filter) {
		if (adapter == null) {
			return;
		}
		emptyView.setProgressVisible(true);
		adapter.getFilter().filter(filter);
	}

	/**
	 * Recounts the active accounts and rewrites the selector button and balance text. Outside the
	 * side menu the button shows a generic label, and the balance view shows the first selected
	 * account's balance. From the side menu the button opens the selector, and the balance view
	 * shows how many accounts are selected.
	 */
	public void updateAccountHeader() {
		AccountRepository accountRepository = App.get(AccountRepository.class);
		List<Konto> activeAccounts = accountRepository.findActiveAccounts();
		activeAccounts = AccountRepository.sortWithCreditCards(activeAccounts);
		totalAccountCount = activeAccounts.size();

		Bundle args = getArguments();
		if (args == null || !args.getBoolean("EXTRA_FROM_SIDE_MENU", false)) {
			// Outside the side menu the header shows the balance of the first selected account
			accountSelectorButton.setText(getString(R.string.select_account));
			if (!selectedAccountIds.isEmpty()) {
				Konto account = accountRepository.findById(selectedAccountIds.get(0));
				if (account != null && account.getSaldo() != null) {
					balance = account.getSaldo();
					balanceView.setText(AmountFormatter.formatEuro(balance));
					int highlight;

					// Zero does not count as positive, so a balance of 0.0 is shown in the
					// negative colour.
					boolean positiv = balance > 0.0;
					int green = getResources().getColor(R.color.positiveAmount);
					int red = getResources().getColor(R.color.negativeAmount);
					if (positiv)
						highlight = green;
					else
						highlight = red;
					balanceView.setTextColor(highlight);
				}
			}
		} else {
			accountSelectorButton.setOnClickListener(this);
			int count = selectedAccountIds.size();
			// Example: with 4 active accounts, selecting 0 or 4 shows the all-accounts label,
			// clears the balance text and sets showAllAccounts. Selecting 2 fills
			// transaction_count with "2" and "4" and clears showAllAccounts.
			if (count == 0 || count == totalAccountCount) {
				// If there are no accounts selected or all accounts are selected, this is considered
				// "all accounts"
				accountSelectorButton.setText(R.string.string_alle_konten);
				balanceView.setText("");
				showAllAccounts = true;
			} else {
				accountSelectorButton.setText(R.string.select_accounts);
				Object accountCount;
				if (count > 0) {
					accountCount = String.valueOf(count);
				} else {
					accountCount = Long.valueOf(totalAccountCount);
				}
				balanceView.setText(getString(R.string.transaction_count, accountCount, String.valueOf(totalAccountCount)));
				showAllAccounts = false;
			}
		}
	}

	/**
	 * Acts only when this list is the top of the navigator. A real selection inside the host
	 * activity that does not come from the back stack opens the detail and ends the loading state.
	 * Anything else shows a generic loading title and keeps the navigator loading.
	 */
	@Override
	public void onItemSelected(int index, Umsatz itemHolder, boolean fromBackStack) {
		if (isTopOfNavigator()) {
			navigator.resetNavigation();
			if (itemHolder != null && isInHostActivity() && !fromBackStack) {
				openTransactionDetail(itemHolder);
				navigator.setLoading(false);
			} else {
				// Set some generic loading title
				navigator.setTitleRes(R.string.selected_loading);
				navigator.setLoading(true);
			}
		}
	}

	@Override
	public PullToRefreshLayout getPullToRefreshLayout() {
		return refreshLayout;
	}

	/**
	 * Adapter factory, called once in onRestoreExtraState; subclasses can override it to supply
	 * their own adapter.
	 */
	public TransactionListAdapter createAdapter(BaseFragment fragment, long selectedTransactionId) {
		return new TransactionListAdapter(fragment, selectedTransactionId, true);
	}

	/**
	 * Binds views, restores the account selection and list contents, and wires list scrolling and
	 * pull-to-refresh. On a fresh start the selection comes from the argument ids, replaced by the
	 * preference string when opened from the side menu and that string is non-empty. After
	 * recreation only the saved ACCOUNTS_KEY list is used.
	 */
	@Override
	public void onRestoreExtraState(Bundle savedInstanceState) {
		emptyView = findTypedViewInRoot(R.id.emptyView);
		accountSelectorButton = findTypedViewInRoot(R.id.account_selector_button);
		balanceView = findTypedViewInRoot(R.id.balanceView);
		contentContainer = findTypedViewInRoot(R.id.container);
		transactionList = findTypedViewInRoot(R.id.transactionList);
		balanceContainer = findViewInRoot(R.id.counterView);

		Bundle arguments = getArguments();
		if (arguments != null) {
			// When extraEmptyText is absent or set to -1, the empty view keeps its own text.
			if (arguments.containsKey("extraEmptyText")) {
				int string = arguments.getInt("extraEmptyText", -1);
				if (string != -1) {
					emptyView.setEmptyText(string);
				}
			}
		}

		List<Long> selectedAccounts = new ArrayList<Long>();
		if (savedInstanceState == null) {
			if (arguments != null) {
				ObjectUtils2.readLongList(arguments, "SELECTED_ACCOUNTS_KEY", selectedAccounts);
				if (arguments.getBoolean("EXTRA_FROM_SIDE_MENU", false)) {
					// If the transactions are opened from the side menu, selected account IDs are saved
					// in shared preferences
					SharedPreferences prefs = App.get(SharedPreferences.class);
					String selectedIds = prefs.getString("PREFS_TRANSACTIONS_LIST_SELECTED_ACCOUNTS", null);
					if (!TextUtils.isEmpty(selectedIds)) {
						selectedAccounts.clear();
						ObjectUtils2.splitInto(selectedIds, selectedAccounts);
					}
				}
			}
		} else {
			// Get from Saved
			ObjectUtils2.readLongList(savedInstanceState, "ACCOUNTS_KEY", selectedAccounts);
		}
		// Passing false keeps this initial selection out of the preferences.
		setSelectedAccounts(selectedAccounts, false);

		// Drop selected accounts that are no longer available
		if (savedInstanceState == null) {
			removeMissingAccounts();
		}

		if (arguments != null) {
			if (arguments.containsKey("extraTitle")) {
				setTitleText(arguments.getString("extraTitle"));
			}
		}

		// Resets the balance text to the formatter's output for no amount; updateAccountHeader and
		// updateBalanceView may overwrite it.
		balanceView.setText(AmountFormatter.formatEuro(null));

		updateAccountHeader();

		adapter = createAdapter(this, selectedTransactionId);
		if (savedInstanceState != null) {
			// After recreation the rows, filter text and selected position come back from the JSON
			// written in onSaveInstanceState, so the list shows without running a query.
			Bundle adapterState = savedInstanceState.getBundle("ADAPTER_KEY");
			if (adapterState != null) {
				if (adapterState.containsKey("FILTER_KEY")) {
					adapter.filterText = adapterState.getString("FILTER_KEY");
				}
				String transactions = adapterState.getString("TRANSACTION_KEY");
				List items = JsonUtils.fromJson(transactions, List.class);
				if (items != null) {
					adapter.items.clear();
					adapter.items.addAll(items);
					adapter.notifyDataSetChanged();
					adapter.selectedPosition = adapterState.getInt("POSITION_KEY", adapter.selectedPosition);
				}
			}
			if (isInHostActivity() && hasNavigator()) {
				// Inside the host activity the navigator stays in the loading state while the
				// restored list is empty.
				navigator.setLoading((adapter.getCount() == 0) ? true : false);
			}
		}
		updateBalanceView();

		// Set after the restore so adapter callbacks reach this fragment; onDestroyView clears it
		// again.
		adapter.listener = this;

		// The background colour separates an active list (top of the navigator, or a tablet host)
		// from an unselected one.
		boolean enableSelector = isTopOfNavigator() || isHostTablet();
		contentContainer.setBackgroundColor(getResources().getColor(enableSelector ? R.color.window_background : R.color.window_background_unselected));
		transactionList.setEmptyView(emptyView);
		transactionList.setAdapter(adapter);

		// The scroll helper is also registered as a data-set observer, so it sees adapter changes
		// as well as scroll events.
		scrollListener = new ListScrollHelper((RelativeLayout) rootView, transactionList);
		scrollListener.listener = new RowCallback(this);
		adapter.registerDataSetObserver(scrollListener);
		transactionList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateBalanceView();
				if (scrollListener != null) {
					// The second visible child's height is taken as the row height; with fewer
					// than two children the previous value is kept.
					if (transactionList.getChildAt(1) != null) {
						scrollListener.itemHeight = transactionList.getChildAt(1).getHeight();
					}
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (isTopOfNavigator()) {
					navigator.resetNavigation();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrollListener.onScrollStateChanged(view, scrollState);
				// Only a scroll started by touch hides the keyboard and is tracked; every scroll
				// state is still passed to the helper.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					hideKeyboardAndRefresh();
					EventTracker.getInstance().trackSimpleEvent("Scrolling Umsätze");
				}
			}
		});

		// The refresh helper is registered with ViewUtils after each pull and again in onResume.
		refreshLayout = findTypedViewInRoot(R.id.ptr_layout);
		refreshHelper = new RefreshStateListener(refreshLayout);
		PullToRefreshHelper.PullToRefreshBuilder builder = PullToRefreshHelper.create(getActivity());
		builder.callback = new OnViewEventListener() {
			@Override
			public void onViewEvent(View view) {
				EventTracker.getInstance().trackSimpleEvent("Refresh in transaction view");
				List<Long> selectedAccountIds = getSelectedAccountIds();
				AccountRepository repository = App.get(AccountRepository.class);
				// Without a selection, the accounts from findAccounts(3) are refreshed; otherwise
				// that lookup is restricted to the selected ids.
				List<Konto> accounts = selectedAccountIds.isEmpty() ? repository.findAccounts(3) : repository.findAccounts(3, KontoDao.Properties.Id.in(selectedAccountIds));

				// With the third-party feature, third-party accounts are only queued in
				// thirdPartyAccounts under their third-party id. The other accounts are refreshed
				// together by account number under the current import identifier, and
				// RefreshReceiver later sends the queue.
				if (repository.hasThirdPartyFeature()) {
					ArrayList<String> accountList = new ArrayList<String>();
					for (Konto account : accounts) {
						if (account.isThirdPartyAccount()) {
							if (!thirdPartyAccounts.containsKey(account.getThirdPartyAccountId())) {
								thirdPartyAccounts.put(account.getThirdPartyAccountId(), new ArrayList<String>());
							}
							thirdPartyAccounts.get(account.getThirdPartyAccountId()).add(account.getAccountId());
							continue;
						}
						accountList.add(account.getKontoNr());
					}
					DataImportService.startTransactionsRefreshForAccounts(App.get(AccountImportState.class).currentIdentifier(), accountList);
				} else {
					// Without the feature, accounts are grouped by their parent account's number
					// and one refresh starts per parent; accounts without a parent are skipped.
					// Example: A and B under P, and C under Q, give two refreshes: P with [A, B]
					// and Q with [C].
					Map<String, ArrayList<String>> usersAccounts = new HashMap<String, ArrayList<String>>();
					for (Konto account : accounts) {
						Konto main = repository.findParentAccount(account);
						if (main != null) {
							if (!usersAccounts.containsKey(main.getKontoNr())) {
								usersAccounts.put(main.getKontoNr(), new ArrayList<String>());
							}
							usersAccounts.get(main.getKontoNr()).add(account.getKontoNr());
						}
					}
					for (Map.Entry<String, ArrayList<String>> entry : usersAccounts.entrySet()) {
						DataImportService.startTransactionsRefreshForAccounts(new UserId(entry.getKey(), UserId.UserIdType.ACCOUNT_NR), entry.getValue());
					}
				}

				ViewUtils.registerListener(refreshHelper);
			}

		};

		builder.attachTo(refreshLayout);
		refreshLayout.setEnabled(pullToRefreshEnabled);
		// A fresh start or an empty restored list loads immediately. A restored non-empty list
		// only shows loading while the host is busy.
		if (savedInstanceState == null || adapter.getCount() == 0) {
			scheduleReload(true);
		} else if (isHostBusy() && isTopOfNavigator() && !adapter.isEmpty()) {
			navigator.setLoading(true);
		}
	}

	/**
	 * Runs on the UI thread and only for a successful update of the first account in the
	 * arguments, in a list not opened from the side menu. Each such event restarts the one-second
	 * timer for reloadRunnable, so a burst of updates closes the host once.
	 */
	@Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
	public void onAccountUpdated(Events.AccountUpdated event) {
		if (event.account != null && event.error == null) {
			Bundle arguments = getArguments();
			if (arguments != null && !arguments.getBoolean("EXTRA_FROM_SIDE_MENU", false)) {
				ArrayList<Long> accountIds = new ArrayList<Long>();
				ObjectUtils2.readLongList(arguments, "SELECTED_ACCOUNTS_KEY", accountIds);
				if (!accountIds.isEmpty() && ObjectUtils2.isEqual(accountIds.get(0), event.account.getId())) {
					handler.removeCallbacks(reloadRunnable);
					handler.postDelayed(reloadRunnable, 1000L);
				}
			}
		}
	}

	/**
	 * For a non-empty id map while resumed, shows the third-party account screen: a dialog on
	 * tablets (only when no dialog with that tag is already showing), or a separate activity on
	 * phones. Both pass the event's refresh mode and use request code 606.
	 */
	@Dispatch
	public void onThirdPartyAccountsEvent(ThirdPartyImportTask.ResultWithMap event) {
		HashMap<Long, ArrayList<String>> accounts = event.idMap;
		if (accounts != null && accounts.size() > 0 && isResumed()) {
			if (App.get(ViewUtils.class).isTablet()) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				HashMap<Long, ArrayList<String>> eventAccounts = event.idMap;
				int tanType = event.refreshMode;
				if ((GeneralPurposeDialog2) fragmentManager.findFragmentByTag("DIALOG_CONTAINER_TAG") == null) {
					GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
					Bundle args = ThirdPartyAccountFragment.createTpaMapArgs(eventAccounts, true, tanType);
					builder.contentClass = (Class<BaseFragment>) (Class) ThirdPartyAccountFragment.class;
					builder.contentArgs = args;
					builder.requestCode = 606;
					builder.noCancel = false;
					builder.addButtonWithCodeAndFlag(R.id.button_cancel, 2131821358, false);
					builder.addButtonWithCodeAndFlag(R.id.button_ok, 2131821164, false);
					builder.build().show(fragmentManager, "DIALOG_CONTAINER_TAG");
				}
			} else {
				startActivityForResult(SingleFragmentHostNoTitleActivity.createIntent(getActivity(), ThirdPartyAccountFragment.class,
						ThirdPartyAccountFragment.createTpaMapArgs(event.idMap, false, event.refreshMode)), 606);
			}
		}
	}

	/**
	 * Any transaction change triggers a debounced reload.
	 */
	@Dispatch
	public void onTransactionsUpdated(EntityChange.UmsatzChange event) {
		scheduleReload(false);
	}

	/**
	 * Immediate reloads run on the calling thread. Otherwise any pending reload is removed and a
	 * new one is posted 500 ms later on the root view, so changes arriving within half a second
	 * cause a single reload. Without a root view the delayed case does nothing.
	 */
	public void scheduleReload(boolean immediate) {
		if (immediate) {
			refreshRunnable.run();
		} else {
			View rv = this.rootView;
			if (rv == null) return;
			rv.removeCallbacks(refreshRunnable);
			rv.postDelayed(refreshRunnable, 500);
		}
	}

	/**
	 * Drops selected ids that no longer appear among all account ids and stores the result through
	 * setSelectedAccounts. Example: selection [3, 7] with existing ids [1, 3] becomes [3]. An
	 * empty selection is left untouched.
	 */
	public void removeMissingAccounts() {
		List<Long> allAccountIds = App.get(AccountRepository.class).getAllAccountIds();
		List<Long> intersectedAccounts = new ArrayList<Long>(selectedAccountIds);
		if (!intersectedAccounts.isEmpty()) {
			Iterator<Long> i = intersectedAccounts.iterator();
			while (i.hasNext()) {
				Long selected = i.next();
				if (!allAccountIds.contains(selected)) {
					i.remove();
				}
			}
			// The preferences are updated only when this list was opened from the side menu.
			boolean fromSideMenu = (getArguments() != null ? getArguments().getBoolean("EXTRA_FROM_SIDE_MENU", false) : false);
			setSelectedAccounts(intersectedAccounts, fromSideMenu);
		}
	}

	/**
	 * Replaces the selection while holding a lock on the list and recomputes hasCreditCardAccount
	 * from the active accounts. It writes the ids to the preferences only in the side-menu case,
	 * and always saves them to the repository.
	 */
	public void setSelectedAccounts(List<Long> selectedAccoundIds, boolean fromSideMenu) {
		synchronized (selectedAccountIds) {
			selectedAccountIds.clear();
			selectedAccountIds.addAll(selectedAccoundIds);

			// Update flag for credit card accounts
			hasCreditCardAccount = false;
			List<Konto> activeAccounts = App.get(AccountRepository.class).findActiveAccounts();
			for (Konto konto : activeAccounts) {
				// Either credit-card flag counts, and the loop stops at the first selected match.
				if (konto.isCreditCardAccount() || konto.isCreditCard()) {
					if (selectedAccountIds.contains(konto.getId())) {
						hasCreditCardAccount = true;
						break;
					}
				}
			}

			// Save selected accounts in shared prefs
			if (fromSideMenu) {
				SharedPreferences prefs = App.get(SharedPreferences.class);
				prefs.edit().putString("PREFS_TRANSACTIONS_LIST_SELECTED_ACCOUNTS", ObjectUtils2.joinToString(selectedAccountIds)).apply();
			}

			// Save selected accounts in the repository
			saveSelectedAccounts();
		}
	}

	/**
	 * Returns a copy, so later changes from setSelectedAccounts do not alter a list a caller
	 * already holds.
	 */
	public List<Long> getSelectedAccountIds() {
		List<Long> accountIds = new ArrayList<Long>();
		accountIds.addAll(selectedAccountIds);
		return accountIds;
	}

	/**
	 * Opens the single-booking screen for the transaction; when this list is the top of the
	 * navigator, nav-up end mode 3 is added to the detail arguments.
	 */
	public void openTransactionDetail(Umsatz umsatz) {
		EventTracker.getInstance().trackSimpleEvent("Einzelbuchung");
		Bundle detailArguments = new Bundle();
		SingleBookingFragment.createArguments(detailArguments, umsatz);
		if (isTopOfNavigator()) {
			BaseFragment.putNavUpEnd(detailArguments, 3);
		}
		launchFragmentActivity(SingleBookingFragment.class, detailArguments);
	}

	/**
	 * Reads display options from the arguments before the view exists; a missing key keeps the
	 * field's default.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutResId = R.layout.activity_simple;
		setTitleRes(R.string.transactions_title);


		Bundle arguments = getArguments();
		if (arguments != null) {
			arguments.getBoolean("extraShowAccountSelector", true);
			showAllAccounts = arguments.getBoolean("extraShowAllAccounts", false);
			pullToRefreshEnabled = arguments.getBoolean("extraEnablePullToRefresh", true);

			selectedTransactionId = arguments.getLong("extraSelectedTransaction", -1L);

			scrollPosition = arguments.getParcelable("extraScrollPosition");
			showSearch = arguments.getBoolean("extraShowSearch", true);
			showBalanceCounter = arguments.getBoolean("extraShowBalanceCounter", true);
		}

		if (isTopOfNavigator()) {
			navUpEndMode = 2;
			updateNavigationDrawer();
		}
		setHasOptionsMenu(true);

		// The search helper exists only when search is enabled. A search runs the filter with the
		// query, and closing the search runs it with an empty string.
		if (showSearch) {
			searchHelper = new PostBankSearchView.SearchHelper(this, "SEARCH_VIEW_KEY", savedInstanceState);
			searchHelper.listener = new PostBankSearchView.SearchHelper.SearchListener() {

				@Override
				public void onSearch(String query) {
					EventTracker.getInstance().trackSimpleEvent("Suche Umsätze");
					filterTransactions2(query);
				}

				@Override
				public void onStartSearch() {
					updateNavigationDrawer();
				}

				@Override
				public void onAfterCloseSearch() {
					updateNavigationDrawer();
					scrollListener.reset();
				}

				@Override
				public void onCloseSearch() {
					filterTransactions2("");
				}

			};
		}

		// Created with no arguments, so it posts to the looper of the thread running onCreate; it
		// carries reloadRunnable.
		handler = new Handler();
	}

	/**
	 * When this list is the top of the navigator, the search menu appears only if search is
	 * enabled and the navigator can go back. If the helper's query differs from the adapter's
	 * filter text, as after recreation, the filter is run again.
	 */
	@Override
	public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
		this.optionsMenu = optionsMenu;
		boolean showMenu = (searchHelper != null && showSearch);
		if (isTopOfNavigator()) {
			showMenu = showSearch && navigator.canGoBack();
		}
		if (showMenu) {
			inflater.inflate(R.menu.menu_main, optionsMenu);
		}

		if (searchHelper != null) {
			searchHelper.attachToMenu(optionsMenu.findItem(R.id.menu_search), (HostActivity) getActivity());
			if (adapter != null && !TextUtils.equals(searchHelper.getQuery(), adapter.filterText)) {
				filterTransactions2(searchHelper.getQuery());
			}
		}

		updateNavigationDrawer();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (searchHelper != null) {
			searchHelper.view.clearFocus();
		}

		// Release listener to TransactionListeners
		adapter.listener = null;
	}

	/**
	 * Cancels a pending delayed reload and unregisters the receiver that onResume registered.
	 */
	@Override
	public void onPause() {
		super.onPause();
		rootView.removeCallbacks(refreshRunnable);
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	/**
	 * Stops deferring filter results and publishes any result kept meanwhile, clearing it under
	 * the filter's lock so it is published once. It then registers the refresh helper and a
	 * receiver for import state broadcasts.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Stop delaying results
		adapter.deferResults = false;

		// Publish filter results that arrived while results were deferred
		if (adapter.filter.lastResults != null) {
			synchronized (adapter.filter) {
				var results = adapter.filter.lastResults;
				CharSequence constraint = adapter.filter.lastConstraint;
				adapter.filter.lastConstraint = null;
				adapter.filter.lastResults = null;
				adapter.filter.publishResults(constraint, results);
			}
		}

		updateNavigationDrawer();

		ViewUtils.registerListener(refreshHelper);

		refreshReceiver = new RefreshReceiver();
		getActivity().registerReceiver(refreshReceiver, new IntentFilter(DataImportService.refreshStateAction));
	}

	/**
	 * Handles import state broadcasts by MODE and refresh.state. In the add and refresh modes,
	 * state 11 first hands any queued third-party accounts to a third-party refresh and returns,
	 * and reloads only when none are queued. State 100 with error code 1000 resyncs the selection,
	 * balance and header; any other error code starts the login screen unless a PIN login is
	 * required.
	 */
	public class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return;
			}
			String mode = extras.getString("MODE");
			// A missing state reads as 0, which matches no branch.
			int state = extras.getInt("refresh.state", 0);
			if ("categorize transactions".equals(mode) && state == 11) {
				if (getActivity() != null) {
					scheduleReload(false);
				}
			} else if ("add account".equals(mode) || "refresh transactions".equals(mode)) {
				if (state == 11) {
					// Third-party accounts queued by the pull-to-refresh callback are sent only at
					// this point and the queue is cleared; the list does not reload on this
					// broadcast.
					if (!thirdPartyAccounts.isEmpty()) {
						DataImportService.startThirdPartyAccountsRefreshWithMap(thirdPartyAccounts, false, 4);
						thirdPartyAccounts.clear();
						return;
					}
					if (getActivity() != null) {
						scheduleReload(false);
					}
				} else if (state == 100) {
					if (getActivity() != null) {
						String errorCode = intent.getStringExtra("refresh.error.code");
						if ("1000".equals(errorCode)) {
							removeMissingAccounts();
							updateBalanceView();
							updateAccountHeader();
							scheduleReload(false);
							if (NoActiveAccountsFragment.hasActiveAccounts()) {
								NoActiveAccountsFragment.show2(getFragmentManager(), 15);
							}
						} else if (!App.get(LoginSessionManager2.class).requirePinLogin()) {
							startActivity(LoginActivity.createIntent(requireActivity()));
						}
					}
				}
			}
			// This check runs after the branches above and independently of them.
			if ("refresh third parts accounts".equals(mode) && state == 11) {
				scheduleReload(false);
			}
		}

	}

	/**
	 * Speichert die Kontenauswahl
	 */
	public final void saveSelectedAccounts() {
		// An empty selection is stored as all account ids, and RecurringTxFragment instances skip
		// the save. A pending reloadRunnable is cancelled in every case.
		if (selectedAccountIds != null && !(this instanceof RecurringTxFragment)) {
			List<Long> ids = new ArrayList<Long>();
			ids.addAll(selectedAccountIds);
			AccountRepository repository = App.get(AccountRepository.class);
			if (ids.isEmpty()) {
				ids.addAll(repository.getAllAccountIds());
			}
			repository.saveSelectedAccountIds(ids);
		}
		handler.removeCallbacks(reloadRunnable);
	}

	/**
	 * Saves the selection, the adapter's rows as JSON with the selected position and filter text,
	 * and the search view state. From here on, adapter results are deferred until onResume
	 * publishes them.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Save selected accounts
		ObjectUtils2.putLongList(bundle, "ACCOUNTS_KEY", selectedAccountIds);
		if (adapter != null) {
			adapter.deferResults = true;
			Bundle adapterState = new Bundle();
			adapterState.putString("TRANSACTION_KEY", JsonUtils.toJson(adapter.items));
			adapterState.putInt("POSITION_KEY", adapter.selectedPosition);
			adapterState.putString("FILTER_KEY", adapter.filterText);
			bundle.putBundle("ADAPTER_KEY", adapterState);
		}
		if (searchHelper != null) {
			Bundle viewState = new Bundle();
			searchHelper.saveViewState();
			SparseArray<Parcelable> views = searchHelper.savedState;
			if (views != null) {
				viewState.putSparseParcelableArray("VIEWSTATE_KEY", views);
			}
			bundle.putBundle(searchHelper.tag, viewState);
		}
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		if (hasNavigator()) {
			navigator.setTitleRes(R.string.string_umsaetze);
		}
	}


	/**
	 * Returns nav mode 2 while the search view is expanded, otherwise the fragment's navMode.
	 */
	@Override
	public int getNavMode() {
		return (searchHelper != null && !searchHelper.isIconified()) ? 2 : navMode;
	}

	/**
	 * An open search is closed and the press consumed, except inside the host activity with more
	 * than one navigator level, where it is not consumed here. A press not handled by search
	 * returns isSyncProgressFragment().
	 */
	@Override
	public boolean onBackPressed() {
		boolean handled = false;

		// Edit search is opened, if its not in host activity and not the last fragment, close search
		if (searchHelper != null) {
			handled = !searchHelper.isIconified();
			if (isInHostActivity() && hasNavigator() && navigator.getStackDepth() > 1) {
				handled = false;
			}
			if (handled) {
				searchHelper.setIconified(true);
				// Track
				EventTracker.getInstance().trackSimpleEvent("Umsätze zurück");
			}
		}

		if (!handled) {
			handled = isSyncProgressFragment();
		}

		return handled;
	}


	/**
	 * Runs the same steps as onBackPressed.
	 */
	public boolean handleBackPressedAlt() {
		boolean handled = false;

		// Edit search is opened, if its not in host activity and not the last fragment, close search
		if (searchHelper != null) {
			handled = !searchHelper.isIconified();
			if (isInHostActivity() && hasNavigator() && navigator.getStackDepth() > 1) {
				handled = false;
			}
			if (handled) {
				searchHelper.setIconified(true);
				// Track
				EventTracker.getInstance().trackSimpleEvent("Umsätze zurück");
			}
		}

		if (!handled) {
			handled = isSyncProgressFragment();
		}

		return handled;
	}

	@Override
	public void onRowBound(TransactionViewHolder transactionRow) {

	}

	/**
	 * Fills the scroll state for the selected row only while that row is on screen. The child
	 * index is its adapter position minus the first visible position; example: first visible 10
	 * and selected 12 give child 2. Offsets come from the row view for transaction rows and from
	 * the item view otherwise.
	 */
	@Override
	public void addListener(ScrollableTitle.ScrollState scrollState) {
		final boolean visible = (transactionList.getFirstVisiblePosition() <= adapter.selectedPosition && transactionList.getLastVisiblePosition() >= adapter.selectedPosition);
		if (visible) {
			View selected = transactionList.getChildAt(adapter.selectedPosition - transactionList.getFirstVisiblePosition());
			if (selected == null) return;
			ViewHolderBase holder = adapter.findHolder(selected, null);
			if (holder == null) return;
			scrollState.isScrollEnabled = true;
			scrollState.scrollTarget = transactionList;
			scrollState.maxOffset = 0;
			scrollState.minOffset = transactionList.getHeight();

			if (holder instanceof TransactionViewHolder) {
				TransactionViewHolder row = (TransactionViewHolder) holder;
				scrollState.scrollOffset = scrollState.computeOffset(row.rowView, 0);
				scrollState.scrollRange = scrollState.scrollOffset + row.rowView.getHeight();
			} else {
				scrollState.scrollOffset = scrollState.computeOffset(holder.itemView, 0);
				scrollState.scrollRange = scrollState.scrollOffset + holder.itemView.getHeight();
			}
		}
	}


	/**
	 * The counter shows only outside the side menu, with exactly one selected account,
	 * showBalanceCounter set, no credit-card account selected and no filter text. It shows the
	 * balance stored on the first visible item, red below zero and green otherwise. Past the last
	 * item it shows getRunningBalance in the current text colour.
	 */
	public void updateBalanceView() {
		Bundle arguments = getArguments();
		if (balanceContainer != null && (arguments == null || !arguments.getBoolean("EXTRA_FROM_SIDE_MENU", false))) {
			int selectedAcccounts = selectedAccountIds.size();
			boolean showSpecificCounter = (selectedAcccounts == 1);

			boolean isFiltering = adapter != null && !TextUtils.isEmpty(adapter.filterText);
			boolean hasCredit = hasCreditCardAccount;
			boolean showbalanceIt = (showBalanceCounter && showSpecificCounter && !hasCredit && !isFiltering);
			balanceContainer.setVisibility(showbalanceIt ? View.VISIBLE : View.GONE);
			if (showbalanceIt) {
				if (balanceView != null && adapter != null && transactionList != null) {
					int color = balanceView.getCurrentTextColor();
					int firstPos = transactionList.getFirstVisiblePosition();
					String balance;
					if (firstPos < adapter.getCount()) {
						TransactionItem item = (TransactionItem) adapter.getItem(firstPos);
						boolean negative = item.balance < 0.0;
						if (negative)
							color = getResources().getColor(R.color.negativeAmount);
						else
							color = getResources().getColor(R.color.positiveAmount);
						balance = AmountFormatter.formatEuro(item.balance);
					} else {
						balance = AmountFormatter.formatEuro(getRunningBalance());
					}
					ViewUtils.setTextIfChanged(balanceView, balance);
					balanceView.setTextColor(color);
				}
			}
		}
	}

	/**
	 * Runs when filtering finishes: hides the progress and refreshes the counter. A preselected
	 * transaction makes the list restore scrollPosition once, after which selectedTransactionId is
	 * reset so later data changes keep the current scroll.
	 */
	@Override
	public void onDataChanged() {
		emptyView.setProgressVisible(false);
		updateBalanceView();
		if (adapter != null && selectedTransactionId > -1L) {
			if (transactionList != null) {
				if (scrollPosition != null) {
					transactionList.onRestoreInstanceState(scrollPosition);
				}
				selectedTransactionId = -1L;
			}
		}
	}

	/**
	 * Dispatches results by request code; any code not handled below triggers a debounced reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 15 opens the account list: directly when the host is HomeActivity, otherwise by
		// starting HomeActivity with the class and arguments and clearing the activities above it.
		if (requestCode == 15) {
			// gehe zu KontoListe
			HostActivity activity = (HostActivity) getActivity();
			Bundle args = new Bundle();
			if (activity instanceof HomeActivity) {
				getHostActivityAs(HomeActivity.class).showFragment(AccountListFragment.class, true, args);
			} else {
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				intent.putExtra("EXTRA_FRAGMENT_TO_OPEN_CLASS", AccountListFragment.class);
				intent.putExtra("EXTRA_FRAGMENT_TO_OPEN_ARGUMENTS", args);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else if (requestCode == 1500 && resultCode == R.id.ok) {
			List<Long> accountIds = new ArrayList<Long>();
			// An empty selection is treated as all accounts.
			ObjectUtils2.readLongList(data.getExtras(), "SELECTED_ACCOUNTS_KEY", accountIds);
			EventTracker.getInstance().trackSimpleEvent("Kontenauswahl zurück");
			List<Long> selectedAccountIds1 = selectedAccountIds;
			// Compare the old and the new selection as sorted sets
			Iterator<Long> oldIds = new TreeSet<Long>(selectedAccountIds1).iterator();
			Iterator<Long> newIds = new TreeSet<Long>(accountIds).iterator();
			boolean noChanges;
			while (true) {
				if (oldIds.hasNext() && newIds.hasNext()) {
					if (ObjectUtils2.isEqual(oldIds.next(), newIds.next())) {
						continue;
					}
				} else if (!oldIds.hasNext() && !newIds.hasNext()) {
					noChanges = true;
					break;
				}
				noChanges = false;
				break;
			}
			if (noChanges) {
				return;
			}
			App.get(AccountRepository.class).saveSelectedAccountIds(accountIds);
			Bundle args = getArguments();
			// Applies the new selection, writes it to the preferences in the side-menu case,
			// redraws the header and reloads at once.
			setSelectedAccounts(accountIds, args != null && args.getBoolean("EXTRA_FROM_SIDE_MENU", false));
			updateAccountHeader();
			scheduleReload(true);
		} else if (requestCode == 1501 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (matches != null && matches.size() > 0) {
				// Hier diverse Hits. Wir nehmen den ersten
				searchHelper.setQueryText(matches.get(0));
			}


		} else if (requestCode == 905 && resultCode == Activity.RESULT_OK){
			// Results 905 and 907 reload at once, but only when the activity returned RESULT_OK.
			scheduleReload(true);
		} else if (requestCode == 907 && resultCode == Activity.RESULT_OK){
			scheduleReload(true);
		} else if (requestCode == 908){
			// For 908, one specific result code opens the home screen; every other result reloads
			// with the delay.
			if (resultCode == 2131820639)
				ViewUtils.openHome(this);
			else
				scheduleReload(false);
		} else if (requestCode == 906){
			// For 906, a result carrying one particular finish-action value opens the transfer
			// screen; any other result, including one with no data, reloads.
			if (!(data != null && data.hasExtra("FINISH_ACTION_KEY") && data.getIntExtra("FINISH_ACTION_KEY", -1) == 2131820640)){
				scheduleReload(false);
			} else {

				Bundle args = new Bundle();
				Bundle arg = new Bundle();
				arg.putParcelable("TRANSFER_TRIGGER_KEY", new TransferTrigger.TransferTriggerBuilder().build());
				args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", TransferFragment.class);
				args.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", arg);
				// Inside HomeActivity the transfer screen opens in the host. Otherwise a
				// confirmation dialog is shown, or a styled snackbar on the content container when
				// no fragment manager is available.
				HomeActivity activity = getHostActivityAs(HomeActivity.class);
				if (activity != null) {
					activity.showFragment(BackgroundColorFragment.class, true, args);
				} else {
					if (getFragmentManager() != null) {
						GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
						builder.messageRes = R.string.string_saved_new_tag_color;
						builder.messageCentered = true;
						builder.addButtonWithCode(R.id.button_ok, R.string.string_ok_button_title);
						builder.showDefault(getParentFragmentManager());
					} else {
						View view = contentContainer;
						Snackbar snackbar = Snackbar.make(view, view.getResources().getText(R.string.string_saved_new_tag_color), Snackbar.LENGTH_LONG);
						Resources resources = App.context.getResources();
						View snackbarView = snackbar.getView();
						snackbarView.setBackgroundColor(resources.getColor(2131100099));
						View textView = snackbarView.findViewById(R.id.snackbar_text);
						if (textView instanceof TextView) {
							TextView snackbarText = (TextView) textView;
							snackbarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(2131165907));
							snackbarText.setTextColor(resources.getColor(2131099850));
							snackbarText.setTypeface(App.getFont("frutiger-roman"));
							snackbarText.setLineSpacing(0.0F, 1.2F);
						}
						snackbar.show();
					}
				}
			}

		} else {
			scheduleReload(false);
		}

	}

	// execute voice command

	@Override
	public void execute() {
		// Starts speech recognition; the result returns to onActivityResult with code 1501, and
		// the first match becomes the search text.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		startActivityForResult(intent, 1501);
	}


	/**
	 * Only the account selector button is handled. It hides the keyboard and opens the selection
	 * dialog prefilled with the current ids, which returns with request code 1500.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account_selector_button) {
			EventTracker.getInstance().trackSimpleEvent("Kontenauswahl");
			HostActivity context = (HostActivity) getActivity();
			List<Long> accountIds = selectedAccountIds;

			App.get(ViewUtils.class).hideKeyboardForActivity(context);

			Bundle args = new Bundle();
			ObjectUtils2.putLongList(args, "SELECTED_ACCOUNTS_KEY", accountIds);
			GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
			builder.contentClass = (Class<BaseFragment>) (Class) AccountSelectionFragment.class;
			builder.contentArgs = args;
			builder.addButton(R.id.dialog_button_cancel);
			builder.addButtonWithLabel(R.id.ok, context.getString(R.string.delete_dialog_btn));
			builder.requestCode = 1500;
			builder.showDefault(context.getSupportFragmentManager());
		}
	}

}
