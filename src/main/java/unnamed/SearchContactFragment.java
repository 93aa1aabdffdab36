package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.bind.BaseAdapterListView;
import de.welnezo.finanzassistent.model.bind.ParcelableModel;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.PostBankSearchStringView;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.widgets.PostBankSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen for choosing a bank contact. The chosen contact goes back to the caller under
 * "extraBankcontactKey" with RESULT_OK, either from a tap on a search result or from the result of
 * the account screen.
 */
public class SearchContactFragment extends BaseFragment implements Labeled {
	public PostBankSearchView.SearchHelper searchHelper;
	public MenuItem searchMenuItem;

	public ListView listView;
	public BankContactAdapter adapter;

	public PickerState state;

	/**
	 * The read order must match the write order: name, iban, bankName. Any new field has to be
	 * added to both methods in the same place.
	 */
	public static class BankContactItem implements ParcelableModel {
		public final StringValue name = new StringValue();
		public final StringValue iban = new StringValue();
		public final StringValue bankName = new StringValue();

		@Override
		public void writeToParcel(Parcel dest) {
			name.writeToParcel(dest);
			iban.writeToParcel(dest);
			bankName.writeToParcel(dest);
		}

		@Override
		public void readFromParcel(Parcel source) {
			name.readFromParcel(source);
			iban.readFromParcel(source);
			bankName.readFromParcel(source);
		}
	}

	/**
	 * View model for the screen. The Parcel constructor reads query, selectedContact and results
	 * in the same order that writeToParcel writes them.
	 */
	public static class PickerState implements Parcelable {
		public BankContactData selectedContact;
		public final StringValue query = new StringValue("");
		public final ParcelableModelListValue<BankContactItem> results = new ParcelableModelListValue<>(
				BankContactItem.class);

		public PickerState() {
			query.addValueFormatter(new ValueFormatter.NotNull<>(""));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			query.writeToParcel(dest);
			dest.writeParcelable(selectedContact, flags);
			results.writeToParcel(dest);
		}

		public PickerState(Parcel source) {
			// This must run before any read, so the query formatter is already attached when the
			// restored value is set.
			this();

			query.readFromParcel(source);
			selectedContact = (BankContactData) source.readParcelable(BankContactData.class.getClassLoader());
			results.readFromParcel(source);
		}

		public static final Parcelable.Creator<PickerState> CREATOR = new Parcelable.Creator<PickerState>() {
			@Override
			public PickerState createFromParcel(Parcel in) {
				return new PickerState(in);
			}

			@Override
			public PickerState[] newArray(int size) {
				return new PickerState[size];
			}
		};
	}

	public class BankContactAdapter extends InflaterAdapter<BankContactItem> implements Filterable {

		public BankContactAdapter(LayoutInflater inflater) {
			super(inflater);
			// Sets the outer state from the view model, so the adapter and the fragment share one
			// PickerState.
			state = (PickerState) viewModel;
		}

		@Override
		public int getCount() {
			List<BankContactItem> items = state.results.getValue();
			// Results stay null until the first filter run publishes. Counting them as 0 lets the
			// list show its empty view.
			return items == null ? 0 : items.size();
		}

		@Override
		public BankContactItem getItem(int position) {
			List<BankContactItem> items = state.results.getValue();
			return items == null ? null : items.get(position);
		}

		@Override
		public ItemSelector<BankContactItem> createSelector() {
			String nullText = SearchContactFragment.this.getString(R.string.account_label_null);
			int padding = SearchContactFragment.this.getResources().getDimensionPixelSize(R.dimen.contact_item_padding);
			return new ItemFactory(padding, nullText);
		}

		@Override
		public synchronized Filter getFilter() {
			return resultFilter;
		}

		/**
		 * By the Filter contract, performFiltering runs on a worker thread and publishResults runs
		 * on the UI thread. Each run builds a new list, so a list that has already been published
		 * is never changed afterwards.
		 */
		public Filter resultFilter = new Filter() {

			public String query;

			@Override
			public synchronized FilterResults performFiltering(CharSequence constraint) {
				// The constraint must be non-null here. A null constraint would fail at
				// toString().
				query = constraint.toString();
				List<BankContactItem> newResults = new ArrayList<>();
				// The cast requires queryContacts to return an ArrayList. Any other List type
				// throws ClassCastException.
				ArrayList<Bankkontakt> contacts = (ArrayList<Bankkontakt>) BankContactMatcher.queryContacts(query, 16908565);
				for (Bankkontakt contact : contacts) {
					BankContactItem item = new BankContactItem();
					item.name.setValue2(contact.getName());
					item.bankName.setValue2(contact.getBankname());
					item.iban.setValue2(contact.getIban());
					newResults.add(item);
				}

				FilterResults results = new FilterResults();
				results.count = newResults.size();
				results.values = newResults;
				return results;
			}

			@Override
			public synchronized void publishResults(CharSequence constraint, FilterResults results) {
				state.results.setValue2((List<BankContactItem>) results.values);
			}
		};
	}

	private class ItemFactory extends DefaultItemSelector<BankContactItem> {

		private final int padding;
		private final String nullText;

		public ItemFactory(int paddings, String nullText) {
			this.padding = paddings;
			this.nullText = nullText;
		}

		@Override
		public ViewHolderBase<BankContactItem> createHolder(boolean multi, int type) {
			return new ItemViewHolder(this);
		}
	}

	private class ItemViewHolder extends LayoutFragment<BankContactItem> {

		private final ItemFactory factory;

		public ItemViewHolder(ItemFactory factory) {
			this.factory = factory;
		}

		@Override
		public void release() {

			// Builds three lines: name, bank name, formatted IBAN. Any null field is shown as
			// nullText. For example, name "A" with a null bank name gives "A", then nullText, then
			// the IBAN.
			BankContactItem itemModel = item;
			String iban = "";
			if (itemModel.iban.getValue() == null) {
				iban = factory.nullText;
			} else {
				iban = StringUtils3.formatIban(itemModel.iban.getValue());
			}

			// The item layout's root view must be a RadioButton, or this cast fails.
			RadioButton text = (RadioButton) itemView;
			String itemTxt = "";

			String name="";
			String bankName="";
			if (itemModel.name.getValue() == null) {
				name= factory.nullText;
			} else {
				name= itemModel.name.getValue();
			}
			if (itemModel.bankName.getValue() == null) {
				bankName= factory.nullText;
			} else {
				bankName= itemModel.bankName.getValue();
			}
			itemTxt = String.format("%s\n%s\n%s", name,bankName,iban);


			text.setText(itemTxt);
		}

		@Override
		public void onViewReady() {

			inflateLayout(R.layout.item_form_fill);

			// The left padding is added to the layout's own left padding. The top, right and
			// bottom padding are replaced.
			itemView.setPadding(itemView.getPaddingLeft() + factory.padding, factory.padding, factory.padding,
					factory.padding);

			itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

			itemView.setOnClickListener(new ItemClickListener(this));
		}
	}

	private class ItemClickListener implements View.OnClickListener {

		private final ItemViewHolder viewHolder;

		public ItemClickListener(ItemViewHolder itemViewHolder) {
			viewHolder = itemViewHolder;
		}

		/**
		 * Only iban and name are copied into selectedContact, so bankName keeps its earlier value.
		 * selectedContact comes from the "RESULT_MODEL" argument and must not be null here.
		 */
		@Override
		public void onClick(View view) {
			state.selectedContact.iban.setValue2(viewHolder.item.iban.getValue());
			state.selectedContact.name.setValue2(viewHolder.item.name.getValue());
			Intent data = new Intent();
			data.putExtra("extraBankcontactKey", state.selectedContact);
			finishWithResult(Activity.RESULT_OK, data);
			finishHost();
		}
	}

	@Override
	public Parcelable createViewModel() {
		PickerState viewModel = new PickerState();
		Bundle bundle = getArguments();
		// The arguments must exist and carry "RESULT_MODEL". Otherwise getParcelable is called on
		// null, or the onClick and onActivityResult copies fail.
		BankContactData result = (BankContactData) bundle.getParcelable("RESULT_MODEL");
		viewModel.selectedContact = result;
		return viewModel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		layoutResId = R.layout.fragment_search_contact;
		setTitleRes(R.string.picker_search_title);

		// Created here and never cleared. onDestroyView and onSaveInstanceState use it without a
		// null check.
		searchHelper = new PostBankSearchView.SearchHelper(this, "SEARCH_VIEW", savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		optionsMenu = menu;
		// The search action is inflated only when this screen is not the navigator root or can go
		// back. Otherwise searchMenuItem stays null, which is why the later calls check for null.
		if (!isTopOfNavigator() || navigator.canGoBack()) {
			inflater.inflate(R.menu.menu_action_search, menu);
			searchMenuItem = menu.findItem(R.id.action_search);
		}

		if (searchHelper != null) {
			searchHelper.attachToMenu(menu.findItem(R.id.action_search_view), (HostActivity) getActivity());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the binding's listener from the helper.
		searchHelper.listener = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		activityHelper.hideKeyboardForActivity(getActivity());

		switch (item.getItemId()) {
		case R.id.action_search:
			Bundle arguments = new Bundle();
			arguments.putParcelable("RESULT_MODEL", state.selectedContact);
			// Request code 10 must match the case handled in onActivityResult.
			navigator.startForResult(BankAccountFragment.class, arguments, 10);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Filters again on every resume, so the list reflects the current query each time the
		// screen returns.
		refreshFilter();
	}

	public void refreshFilter() {
		// state is null until onRestoreExtraState runs. adapter is assigned in the same place.
		if (state != null) {
			adapter.getFilter().filter(state.query.getValue());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle viewBundle = new Bundle();
		// Called first so that savedState holds the current values before they are copied into the
		// bundle.
		searchHelper.saveViewState();
		SparseArray<Parcelable> viewState = searchHelper.savedState;
		if (viewState != null) {
			viewBundle.putSparseParcelableArray("VIEWSTATE_KEY", viewState);
		}
		outState.putBundle(searchHelper.tag, viewBundle);
	}

	@Override
	public void onBindViewModel(UiBinder builder) {

		builder.builder(state.query, new PostBankSearchStringView(searchHelper) {
			@Override
			public void onStartSearch() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (searchMenuItem != null) {
							searchMenuItem.setVisible(false);
						}
					}
				}, 100L);
			}

			@Override
			public void onAfterCloseSearch() {
				if (searchMenuItem != null) {
					searchMenuItem.setVisible(true);
				}
			}

			@Override
			public void onValueInModelChanged(String value) {
				super.onValueInModelChanged(value);
				refreshFilter();
			}
		}).build();

		builder.builder(state.results, new BaseAdapterListView<>(adapter)).build();
	}

	@Override
	public boolean onBackPressed() {
		if (searchHelper != null && !searchHelper.isIconified()) {
			searchHelper.setIconified(true);
			return true;
		}
		return isSyncProgressFragment();
	}

	@Override
	public boolean onUpPressed() {
		if (searchHelper != null && !searchHelper.isIconified()) {
			searchHelper.setIconified(true);
			return true;
		}
		return false;
	}

	@Override
	public void onRestoreExtraState(Bundle savedInstanceState) {
		state = (PickerState) viewModel;

		listView = (ListView) findTypedViewInRoot(R.id.listview);

		TextView empty = (TextView) findTypedViewInRoot(R.id.empty);
		listView.setEmptyView(empty);
		// state is already set on the line above. The adapter constructor assigns it again from
		// the same viewModel.
		adapter = new BankContactAdapter(getActivityInflater());
		listView.setAdapter(adapter);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The account screen's contact is merged into the existing selectedContact, then that same
		// object is returned to this screen's caller.
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				// get model
				BankContactData selectedContact = state.selectedContact;
				// With RESULT_OK, data and its extra are assumed to be present.
				BankContactData result = (BankContactData) data.getParcelableExtra("extraBankcontactKey");
				selectedContact.copyValue(selectedContact.iban, result.iban);
				selectedContact.copyValue(selectedContact.name, result.name);
				selectedContact.copyValue(selectedContact.bankName, result.bankName);
				// prepare result
				Intent resultIntent = new Intent();
				resultIntent.putExtra("extraBankcontactKey", state.selectedContact);
				// finish
				finishWithResult(Activity.RESULT_OK, resultIntent);
				finishHost();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
