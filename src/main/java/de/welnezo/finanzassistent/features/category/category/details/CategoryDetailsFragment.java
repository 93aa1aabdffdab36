/*
 * Shows one category's periods as a column chart in a header above a swipeable pager, with one
 * page of transactions per period, and keeps the chart, the pager and the header's scroll in step.
 * The items binding rebuilds the sections list from the view model's period items. The pager
 * adapter builds each section's list lazily and in reverse order. Chart selection and pager page
 * are mapped onto each other as size minus one minus index. Each section's list scroll moves the
 * header and, through itemsChanged, updates the amount subtitle, while the edit action and row
 * taps open other screens for a result and post view mode events on the app event bus.
 */
package de.welnezo.finanzassistent.features.category.category.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.ForecastUmsatz;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.bind.BindableView;
import de.welnezo.finanzassistent.model.bind.FragmentTitleStringView;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityROBooleanView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import unnamed.CockpitPagerFragment;
import unnamed.ActionType;
import unnamed.AmountFormatter;
import unnamed.StringUtils;
import unnamed.BudgetType;
import unnamed.CategoryEditFragment;
import unnamed.CategoryHelper;
import unnamed.Dispatch;
import unnamed.EntityChange;
import unnamed.SingleBookingFragment;
import unnamed.EventBus;
import unnamed.EventPoster;
import unnamed.EventTracker;
import unnamed.GiftStateUtils;
import unnamed.Labeled;
import unnamed.ObjectUtils2;
import unnamed.RecurringTxEditFragment;
import unnamed.ReportPeriod;
import unnamed.TransactionActions;
import unnamed.TransactionItem;
import unnamed.TransactionListAdapter;
import unnamed.TransactionViewHolder;
import unnamed.ViewHolderBase;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class CategoryDetailsFragment extends BaseFragment implements Labeled {

	public ViewGroup contentContainer;
	public View headerView;
	public BudgetColumnsView budgetColumns;
	public ViewPager pager;
	public ProgressBar progressBar;
	public TextView labelView;
	public TextView amountView;

	/**
	 * The fragment's view model cast to its concrete type; createViewModel, onRestoreExtraState,
	 * onCreateOptionsMenu and onBindViewModel each assign it before use.
	 */
	public CategoryDetailsModel viewModel2;

	public CategoryHelper repository = App.getService(CategoryHelper.class);
	/**
	 * One section per period item, in the order of viewModel2.items; the pager shows them
	 * reversed, so page 0 holds the last section. The list is rebuilt whenever the items binding
	 * fires.
	 */
	public List<CategorySection> sections = new ArrayList<>();

	/**
	 * Grey colors are used when the fragment is the top of the navigator or the host is a tablet,
	 * and blue ones otherwise; header picks between the header color and the content color.
	 */
	public int getBarColor(boolean header) {
		if (header) {
			return getResources().getColor(isTopOfNavigator() || isHostTablet() ? R.color.base_grey001 : R.color.base_blue001);
		} else {
			return getResources().getColor(isTopOfNavigator() || isHostTablet() ? R.color.base_grey005 : R.color.base_blue004);
		}
	}

	/**
	 * Adds the part of the header above the columns view to the chart footer height minus an 8dp
	 * spacer. Example: header 400px and columns 300px give 100; a 60px footer at density 2 gives
	 * round(60 - 16) + 100 = 144.
	 */
	public int getFooterOffset() {
		int headerTop = headerView.getHeight() - budgetColumns.getHeight();
		float spacerDp = 8.0F;
		float spacerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacerDp, getResources().getDisplayMetrics());
		return Math.round(budgetColumns.getFooterHeightInPx() - spacerPx) + headerTop;
	}

	@Dispatch
	public void onCategoryChanged(EntityChange.KategorieChange change) {
		// Closes the host only when this category is deleted (new value null, old value present);
		// ids are compared by absolute value, so -5 and 5 count as the same category.
		if (change.newValue == null && change.oldValue != null && ObjectUtils2.longsEqual(Math.abs(((Kategorie) change.oldValue).getId()), Math.abs(viewModel2.categoryId.getValue2()))) {
			finishHost();
		}
	}

	/**
	 * Looks up the views that the bindings and the pager adapter read, colors the containers and
	 * installs the pager with its page listener.
	 */
	@Override public void onRestoreExtraState(Bundle savedInstanceState) {
		navigator.refresh();

		viewModel2 = (CategoryDetailsModel) this.viewModel;

		contentContainer = (ViewGroup) findTypedViewInRoot(R.id.details_fragment_frame);
		budgetColumns = (BudgetColumnsView) findTypedViewInRoot(R.id.budgetColumns);
		headerView = findTypedViewInRoot(R.id.headerView);
		pager = (ViewPager) findTypedViewInRoot(R.id.pager);
		progressBar = (ProgressBar) findTypedViewInRoot(R.id.metadataDiscoveryWaiting);
		labelView = (TextView) findTypedViewInRoot(R.id.categoryName);
		amountView = (TextView) findTypedViewInRoot(R.id.amount);

		contentContainer.setBackgroundColor(getBarColor(false));
		headerView.setBackgroundColor(getBarColor(true));

		DetailPagerAdapter adapter = new DetailPagerAdapter();
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages run in reverse section order: with 3 sections, page 0 selects section 2.
				// That section's list is aligned to the header before the index goes to the model,
				// whose selectedIndex binding also moves the chart selection.
				int index = sections.size() - 1 - position;
				sections.get(index).alignHeader();
				viewModel2.selectedIndex.setValue2(index);
				EventTracker.getInstance().trackEvent("Auswahl Zeitraum", viewModel2.getSelectedItem().label.getValue2());
			}
		});
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These are the request codes used when opening the recurring rule editor, the single
		// transaction details and the category editor. Returning from any of them posts a DETAIL change.
		if (requestCode == 307 || requestCode == 705 || requestCode == 302) {
			EventBus eventBus = App.getEventBus();
			CockpitPagerFragment.ViewModeEvent event = new CockpitPagerFragment.ViewModeEvent(ActionType.DETAIL);
			eventBus.handler.post(EventPoster.obtain(eventBus, event, null));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutResId = R.layout.fragment_category_details;
		setHasOptionsMenu(true);
	}

	@Override public void onDestroy() {
		// Drops a pending delayed edit so the editor is not opened after the fragment is
		// destroyed.
		App.mainHandler.removeCallbacks(editRunnable);
		super.onDestroy();
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		optionsMenu = menu;
		inflater.inflate(R.menu.es_menu_category_details, menu);

		viewModel2 = (CategoryDetailsModel) this.viewModel;
		MenuItem edit = menu.findItem(R.id.menuItemEdit);
		if (edit != null) {
			// The edit item follows autoRefresh, which createViewModel fills from the IS_EDITABLE
			// argument; a null value counts as true.
			edit.setVisible(ObjectUtils2.booleanOrDefault(viewModel2.autoRefresh.getValue(), true));
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuItemEdit) {
			// A second tap within 500 ms cancels the pending launch and restarts the delay, so a
			// burst of taps opens the editor once.
			App.mainHandler.removeCallbacks(editRunnable);
			App.mainHandler.postDelayed(editRunnable, 500L);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public Runnable editRunnable = new Runnable() {
		@Override
		public void run() {
			EventTracker.getInstance().trackSimpleEvent("Kategorie bearbeiten aus Kategorie Detail");
			EventBus eventBus = App.getEventBus();
			CockpitPagerFragment.ViewModeEvent event = new CockpitPagerFragment.ViewModeEvent(ActionType.NESTED_VIEW);
			eventBus.handler.post(EventPoster.obtain(eventBus, event, null));

			// The category is loaded again to get its parent id; a missing parent is passed as -1.
			// Request code 302 routes the result to onActivityResult, which posts a DETAIL view
			// mode event.
			Kategorie category = repository.loadCategoryWithBudget(viewModel2.categoryId.getValue2().longValue());
			BudgetType kind = viewModel2.categoryKind.getValue2();
			Bundle bundle = new Bundle();
			CategoryEditFragment.buildArguments(bundle, ObjectUtils2.longOrDefault(category.getOberKategorieId(), -1L), category.getId(), kind);
			launchFragmentActivityForResult(CategoryEditFragment.class, bundle, 302);
		}
	};

	//-----------------------------------------------------------------------------------------
	// Model -> View bindings

	@Override public boolean onUpPressed() {
		// Up is tracked only on tablets, while back is always tracked; both return whatever
		// isSyncProgressFragment reports.
		if (isHostTablet()) {
			EventTracker.getInstance().trackSimpleEvent("Kategorie Details Zur\u00fcck");
		}
		return isSyncProgressFragment();
	}

	@Override
	public boolean onBackPressed() {
		EventTracker.getInstance().trackSimpleEvent("Kategorie Details Zur\u00fcck");
		return isSyncProgressFragment();
	}

	@Override public void onBindViewModel(UiBinder uiBinder) {
		this.viewModel2 = (CategoryDetailsModel) this.viewModel;

		uiBinder.builder(viewModel2.categoryName, new FragmentTitleStringView(this)).readOnly().build();
		StringUtils.bindReadOnly(uiBinder, viewModel2.periodLabel, new TextViewStringView(labelView));
		StringUtils.bindReadOnly(uiBinder, viewModel2.subtitle, new TextViewStringView(amountView));

		// setBudgetMode gets true only for BUDGET and false for every other kind.
		uiBinder.builder(viewModel2.categoryKind, new ReadOnlyBindableViewAdapter<BudgetType, BudgetColumnsView>(budgetColumns) {

			@Override public void onValueInModelChanged(BudgetType value) {
				mView.setBudgetMode(value == BudgetType.BUDGET);
			}

		}).readOnly().build();

		uiBinder.builder(viewModel2.items, new ReadOnlyBindableViewAdapter<List<CategoryDetailsModel.PeriodItem>, BudgetColumnsView>(budgetColumns) {

			@Override public void onValueInModelChanged(List<CategoryDetailsModel.PeriodItem> value) {
				// cleanup obsolete bindings
				for (int i = 0; i < sections.size(); ++i) {
					CategorySection section = sections.get(i);
					if (section.binder != null) {
						section.binder.unbindAndClear();
					}
				}

				sections.clear();
				// The sections come from viewModel2.items while the chart columns below come from
				// the new value. The pager is told about the new count before the chart is cleared
				// and refilled.
				for (CategoryDetailsModel.PeriodItem item : viewModel2.items) {
					sections.add(new CategorySection(item));
				}
				pager.getAdapter().notifyDataSetChanged();
				mView.adapter.clearItems();
				mView.needsMeasure = true;
				mView.invalidate();
				// A null list leaves the chart empty after the clear.
				if (value != null) {
					for (CategoryDetailsModel.PeriodItem item : value) {
						mView.addColumn(item.label.getValue2(), item.balance.getValue2());
					}
				}
			}


		}).readOnly().build();

		// Two-way: taps on the chart write the selected column back to selectedIndex, and model
		// changes move the chart and the pager.
		uiBinder.builder(viewModel2.selectedIndex, new ColumnSelectionBinding(budgetColumns)).build();

		// Two-way: the limit the user sets on the chart is written into viewModel2.balance.
		uiBinder.builder(viewModel2.balance, new UserLimitBinding(budgetColumns)).build();

		uiBinder.builder(viewModel2.budget, new ReadOnlyBindableViewAdapter<Double, BudgetColumnsView>(budgetColumns) {

			@Override public void onValueInModelChanged(Double value) {
				mView.setComputedLimit(value);
			}

		}).readOnly().build();

		uiBinder.builder(viewModel2.difference, new ReadOnlyBindableViewAdapter<Double, BudgetColumnsView>(budgetColumns) {

			@Override public void onValueInModelChanged(Double avg) {
				mView.setAverageAmount(avg);
			}

		}).readOnly().build();

		uiBinder.builder(viewModel2.itemsChanged, new ReadOnlyBindableViewAdapter<Object, BaseFragment>(this) {

			@Override public void onValueInModelChanged(Object value) {
				// The subtitle shows the balance of the row just below the first visible one; row
				// 0 is the graph spacer, so at the top of the list this is the first transaction.
				// It stays 0.0 when nothing is selected or that row is past the end.
				Double spent = 0.0;
				if (viewModel2.getSelectedItem() != null) {
					// selectedIndex indexes sections directly, unlike pager positions, which are
					// reversed.
					int index = viewModel2.selectedIndex.getValue2();
					if (index >= 0 && index < sections.size()) {
						CategorySection section = sections.get(index);
						if (section.listView != null && section.adapter != null) {
							if (section.listView.getFirstVisiblePosition() + 1 < section.adapter.getCount()) {
								TransactionItem item = (TransactionItem) section.adapter.getItem(section.listView.getFirstVisiblePosition() + 1);
								spent = item.balance;
							}
						}
					} else {
						// index not valid yet, retry later
						rootView.postDelayed(new Runnable() {
							@Override
							public void run() {
								viewModel2.itemsChanged.notifyValueChanged();
							}
						}, 200L);
						// Returns without touching the subtitle, so the old text stays until a
						// retry finds a valid index.
						return;
					}
				}
				viewModel2.subtitle.setValue2(AmountFormatter.formatEuro(spent));
			}

		}).readOnly().build();

		uiBinder.builder(viewModel2.selectionChanged, new ReadOnlyBindableViewAdapter<Object, BudgetColumnsView>(budgetColumns) {
			@Override
			public void onValueInModelChanged(Object modelValue) {
				// A selection change only flags the chart for relayout; the layout itself is
				// requested for later.
				mView.needsRelayout = true;
				mView.requestLayoutLater();
			}
		}).readOnly().build();

		// In each state the header and the pager get the opposite visibility to the progress bar,
		// so the progress bar never shows together with them.
		GiftStateUtils.bindReadOnlyVisibility(uiBinder, viewModel2.loading, new ViewVisibilityROBooleanView(progressBar, View.VISIBLE, View.GONE, View.GONE));
		GiftStateUtils.bindReadOnlyVisibility(uiBinder, viewModel2.loading, new ViewVisibilityROBooleanView(headerView, View.GONE, View.VISIBLE, View.VISIBLE));
		GiftStateUtils.bindReadOnlyVisibility(uiBinder, viewModel2.loading, new ViewVisibilityROBooleanView(pager, View.GONE, View.VISIBLE, View.VISIBLE));
	}

	/**
	 * Posted from onScroll after the header moves, so the container relayouts after the scroll
	 * callback instead of inside it.
	 */
	public Runnable relayoutRunnable = new Runnable() {
		@Override
		public void run() {
			contentContainer.requestLayout();
		}
	};

	/**
	 * Registers itself as the chart's user limit listener in the constructor, so limits the user
	 * sets on the chart reach the model.
	 */
	public class UserLimitBinding extends BindableView implements BudgetColumnsView.UserLimitListener {

		public UserLimitBinding(BudgetColumnsView mView) {
			super(mView);
			mView.setOnUserLimitChangedListener(this);
		}

		@Override public Object getValueForModel() {
			return ((BudgetColumnsView) mView).getUserLimit();
		}

		@Override public void onValueInModelChanged(Object modelValue) {
			((BudgetColumnsView) mView).setUserLimit((Double) modelValue);
		}

	}

	/**
	 * Two-way binding of selectedIndex to the chart's selected column, which also keeps the pager
	 * on the matching page.
	 */
	public class ColumnSelectionBinding extends BindableView implements BudgetColumnsView.ColumnSelectionListener {

		public ColumnSelectionBinding(BudgetColumnsView mView) {
			super(mView);
			mView.setOnColumnSelectedListener(this);
		}

		@Override public Object getValueForModel() {
			return ((BudgetColumnsView) mView).getSelectedColumn();
		}

		@Override public void onValueInModelChanged(Object modelValue) {
			((BudgetColumnsView) mView).setSelectedColumn(ObjectUtils2.intOrDefault((Integer) modelValue, -1));
			int viewIndex = viewModel2.items.size() - 1 - ((BudgetColumnsView) mView).getSelectedColumn();
			if (pager.getCurrentItem() != viewIndex) {
				pager.setCurrentItem(viewIndex);
			}
		}
	}

	/**
	 * The category id is read from EVENT_KEY, the budget kind by ordinal (default 0, the first
	 * constant) and the period from its RANGE_KEY code; IS_EDITABLE defaults to true.
	 */
	@Override public Parcelable createViewModel() {
		Bundle args = getArguments();
		long categoryId = args.getLong("EVENT_KEY");
		BudgetType kind = BudgetType.values()[args.getInt("VIEW_TYPE_KEY", 0)];
		ReportPeriod range = ReportPeriod.fromCode(args.getInt("RANGE_KEY"));

		this.viewModel2 = new CategoryDetailsModel(categoryId, kind, range);
		viewModel2.autoRefresh.setValue2(args.getBoolean("IS_EDITABLE", true));
		return this.viewModel2;
	}

	/**
	 * The page objects are the CategorySection instances themselves; each section's page view is
	 * built once and reused.
	 */
	public class DetailPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			CategorySection section = (CategorySection) object;
			// Only the list is hidden. The page view stays attached and is reused by later calls
			// to instantiateItem.
			section.listView.setVisibility(View.GONE);
		}

		@Override
		public int getCount() {
			return sections.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((CategorySection) object).itemView;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position 0 maps to the last section, matching onPageSelected.
			CategorySection section = sections.get(sections.size() - 1 - position);

			// The layout, adapter, row holders and sub-bindings are set up only the first time a
			// section is instantiated.
			if (section.itemView == null) {
				section.itemView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.cellview_budget, container, false);
				section.listView = (ListView) section.itemView.findViewById(R.id.listView);
				section.loadingBar = (ProgressBar) section.itemView.findViewById(R.id.metadataDiscoveryWaiting);
				section.adapter = new TransactionListAdapter(CategoryDetailsFragment.this, -1L, false);
				section.spacerHolder = new SpacerRow();
				section.headerHolder = new HeaderRow(section);
				section.adapter.fallbackRenderer = new SectionTypeProvider(section);
				section.adapter.notifyDataSetChanged();
				section.adapter.listener = section;
				section.listView.setAdapter(section.adapter);
				// The scroll listener is cleared while the first alignHeader runs, so this
				// alignment does not reach the section's onScroll; it is attached afterwards.
				section.listView.setOnScrollListener(null);
				section.alignHeader();
				section.listView.setOnScrollListener(section);

				if (section.binder == null) {
					section.binder = uiBinder.makeSubBinder();
				} else {
					section.binder.unbindAndClear();
				}
				// changeTrigger refreshes the list, balance updates this period's chart column,
				// and hasTransactions drives the page's loading bar.
				section.binder.builder(section.column.changeTrigger, new SectionRefreshAdapter(section, section)).readOnly().build();
				section.binder.builder(section.column.balance, new ColumnSliderAdapter(section, section)).readOnly().build();

				GiftStateUtils.bindReadOnlyVisibility(section.binder, section.column.hasTransactions, new ViewVisibilityROBooleanView(section.loadingBar, View.VISIBLE, View.GONE, View.GONE));

				section.binder.bindAll();
			}
			// Every instantiation refreshes the list, including pages whose view already existed.
			section.column.changeTrigger.notifyValueChanged();

			// A reused page view may still belong to another container; it is removed there and
			// added here only when it has no parent, so it is never added twice.
			if (section.itemView.getParent() != null && section.itemView.getParent() != container) {
				((ViewGroup) section.itemView.getParent()).removeView(section.itemView);
			}
			if (section.itemView.getParent() == null) {
				container.addView(section.itemView);
			}

			section.listView.setVisibility(View.VISIBLE);
			section.alignHeader();

			return section;
		}

	}

	/**
	 * The first list row takes the header's measured height, so the transactions start that far
	 * down the list.
	 */
	public class SpacerRow extends ViewHolderBase<TransactionItem> {

		@Override public View createView(LayoutInflater inflater, ViewGroup parent) {
			View view = new View(parent.getContext());
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerView.getMeasuredHeight()));
			return view;
		}

		@Override public void release() {
			// On release the height is taken again from the header's current laid-out height.
			itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerView.getHeight()));
		}
	}

	public class HeaderRow extends ViewHolderBase<TransactionItem> {

		public final CategorySection section;
		public int headerHeight = 0;
		public TextView headerText;

		public HeaderRow(CategorySection section) {
			this.section = section;
		}

		@Override public View createView(LayoutInflater inflater, ViewGroup parent) {
			headerText = new TextView(parent.getContext());
			headerText.setTypeface(App.getTypeface("regular"));
			headerText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			int sidePadding = (int) getResources().getDimension(R.dimen.space_mostly_x_small);
			int topPadding = (int) getResources().getDimension(R.dimen.space_mostly_xx_small);

			headerText.setPadding(sidePadding, topPadding, sidePadding, sidePadding);
			// The row starts 1px tall; release sets its real height.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
			headerText.setLayoutParams(params);
			return headerText;
		}

		@Override public void release() {
			// The height is recomputed only while the list is at the top, otherwise the last value
			// is kept. Example: a 1000px list and footer offset 144 leave 856; rows of 300, 300
			// and 400px bring it to 556, then 256, then -144, which is clamped to 0.
			if (section.listView.getFirstVisiblePosition() == 0) {
				headerHeight = section.listView.getHeight() - getFooterOffset();
				for (int i = 1; i < section.listView.getChildCount(); ++i) {
					headerHeight -= section.listView.getChildAt(i).getMeasuredHeight();
					if (headerHeight <= 0) {
						headerHeight = 0;
					}
				}
			}
			itemView.getLayoutParams().height = headerHeight;
			// Holder index 1 shows the no-limit text; any other index clears it.
			if (index == 1) {
				headerText.setText(R.string.budget_single_no_limit_defined);
			} else {
				headerText.setText(null);
			}
		}

	}

	/**
	 * Holds one period page: its views, list adapter, row holders, sub-binder and the period item
	 * it shows. It serves as both the adapter's transaction listener and the list's scroll
	 * listener.
	 */
	public class CategorySection implements TransactionListAdapter.TransactionListener, AbsListView.OnScrollListener {

		public ViewGroup itemView;
		public SpacerRow spacerHolder;
		public HeaderRow headerHolder;
		public TransactionListAdapter adapter;
		public ListView listView;
		public ProgressBar loadingBar;

		public CategoryDetailsModel.PeriodItem column;
		public UiBinder binder;

		public CategorySection(CategoryDetailsModel.PeriodItem column) {
			this.column = column;
		}

		CategoryDetailsFragment getFragment() {
			return CategoryDetailsFragment.this;
		}

		/**
		 * returns the header translation that follows the spacer row of this section
		 *
		 * @return null if the spacer row is not available, integer otherwise
		 */
		private Integer getScrollClipping() {
			// The spacer row's offset within contentContainer is capped at 0 and kept no lower
			// than footer offset minus header height. A detached spacer counts as far above and
			// gets that limit. Example: a 400px header and footer offset 144 give a limit of -256;
			// an offset of -100 stays -100, while -500 becomes -256.
			Integer top = null;
			if (spacerHolder != null) {
				if (adapter.getCount() != 0) {
					View v = spacerHolder.itemView;
					if (v != null) {
						int offset = Math.min(0, v.getParent() == null ? -999999 : ViewUtils2.computeViewOffset(0, 0, v, contentContainer)[1]);
						int clip = 0 - headerView.getHeight();
						int limit = getFooterOffset() + clip;
						top = offset <= limit ? limit : offset;
					}
				}
			}
			return top;
		}

		@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Only the page whose negated period index equals selectedIndex moves the header.
			if (isAdded() && (-column.index.getValue2() == viewModel2.selectedIndex.getValue2())) {
				// move the header along with the scrolled list
				Integer clipping = getScrollClipping();
				// When the header moves, every other page is realigned to the new translation and
				// a relayout is posted.
				if (clipping != null && (int) headerView.getTranslationY() != clipping) {
					headerView.setTranslationY(clipping);
					for (CategorySection section : sections) {
						if (section != this) {
							section.alignHeader();
						}
					}
					contentContainer.post(relayoutRunnable);
				}
			}

			// Every scroll, on any page, posts an itemsChanged notification that refreshes the
			// subtitle.
			view.post(notifyRunnable);
		}

		/**
		 * Scrolls the list so its first row, the graph spacer, sits at the header's current
		 * translation, keeping all pages level with the header. Does nothing if the list uses
		 * another adapter, is empty, or does not start with a graph item.
		 */
		public void alignHeader() {
			ListView listView = this.listView;
			if (listView != null) {
				if (listView.getAdapter() == adapter && adapter.getCount() > 0) {
					TransactionItem i = (TransactionItem) adapter.getItem(0);
					boolean shouldShowSpacer = i != null && TextUtils.equals(i.tag, "graph");
					if (shouldShowSpacer) {
						listView.setSelectionFromTop(0, (int) headerView.getTranslationY());
					}
				}
			}
		}

		@Override
		public double getRunningBalance() {
			double value;
			// BALANCE uses the spent amount; BUDGET adds spent to the limit, so a limit of 500 and
			// spent -120 give 380; any other kind throws.
			switch (column.owner.categoryKind.getValue2()) {
				case BALANCE:
					value = column.spent.getValue2();
					break;
				case BUDGET: {
					double amount = column.spent.getValue2();
					value = column.limit.getValue2() + amount;
					break;
				}
				default:
					throw new IllegalStateException();
			}
			return value;
		}

		@Override
		public void onTransactionClicked(View itemView, int position, Umsatz item) {
			// Only clicks on the favoManagerView id open details.
			if (itemView.getId() == R.id.favoManagerView) {
				EventTracker.getInstance().trackSimpleEvent("Einzelbuchung aufrufen");

				// Forecast rows open their recurring rule editor under request code 307; other
				// rows post a NESTED_VIEW event and open the single booking under 705.
				// onActivityResult handles both codes.
				if (item instanceof ForecastUmsatz) {
					long ruleId = item.getRecurringTxRuleId();
					Bundle bundle = new Bundle();
					bundle.putLong("Wkb", ruleId);
					navigator.startForResult(RecurringTxEditFragment.class, bundle, 307);
				} else {
					Bundle bundle = new Bundle();
					SingleBookingFragment.createArguments(bundle, item);
					EventBus eventBus = App.getEventBus();
					CockpitPagerFragment.ViewModeEvent event = new CockpitPagerFragment.ViewModeEvent(ActionType.NESTED_VIEW);
					eventBus.handler.post(EventPoster.obtain(eventBus, event, null));
					launchFragmentActivityForResult(SingleBookingFragment.class, bundle, 705);
				}
			}
		}

		@Override
		public Collection<Umsatz> filterTransactions(String s) {
			// The filter string is not used, and the result is empty while the fragment has no
			// activity.
			List<Umsatz> result = new ArrayList<>();
			if (getActivity() != null) {

				// The period is flagged as loading until onDataChanged clears the flag, which
				// shows the page's loading bar in the meantime.
				if (!column.transactionsLoaded.getValue2()) {
					column.hasTransactions.setValue2(Boolean.TRUE);
				}

				// Only the first period of a budget category puts cached transactions ahead of the
				// loaded ones, and only the first period is sorted newest first.
				if (viewModel2.categoryKind.getValue() == BudgetType.BUDGET && column.index.getValue2() == 0) {
					result.addAll(column.getCachedTransactions());
				}
				result.addAll(column.getTransactions());

				if (column.index.getValue2() == 0) {
					Collections.sort(result, TransactionActions.dateDescComparator);
				}

			}
			return result;
		}

		@Override
		public void onItemSelected(int position, Umsatz item, boolean selected) {
		}

		@Override
		public void onRowBound(TransactionViewHolder holder) {
			// Holder index 1 hides its date. Amount and icon are always hidden, and forecast rows
			// are passed to applyAlphaRecursive with the flag false.
			if (holder.index == 1) {
				holder.dateText.setVisibility(View.GONE);
			}
			holder.amountText.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.INVISIBLE);
			boolean fore = ((TransactionItem) holder.item).transaction instanceof ForecastUmsatz;
			ViewUtils viewUtils = App.getService(ViewUtils.class);
			viewUtils.applyAlphaRecursive(holder.rowView, !fore, 180, 180, false);
			viewUtils.applyAlphaRecursive(holder.iconView, true, 255, 255, false);
		}

		@Override
		public void onDataChanged() {
			// Wraps the list with a graph item at the front and a spring item at the end.
			// SectionTypeProvider renders the graph item with the spacer row, and alignHeader
			// looks for it. The footer index is read after the header is added, so the footer
			// lands last.
			TransactionItem header = new TransactionItem(null);
			header.tag = "graph";
			adapter.items.add(0, header);
			adapter.notifyDataSetChanged();
			TransactionItem footer = new TransactionItem(null);
			footer.tag = "spring";
			int count = adapter.getCount();
			adapter.items.add(count, footer);
			adapter.notifyDataSetChanged();

			// Only the selected period refreshes the subtitle.
			if (column == viewModel2.getSelectedItem()) {
				viewModel2.itemsChanged.notifyValueChanged();
			}

			// Clearing hasTransactions hides the page's loading bar.
			column.hasTransactions.setValue2(Boolean.FALSE);
		}

		@Override
		public boolean canSelectItem(int position, Umsatz value) {
			return value != null;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				EventTracker.getInstance().trackSimpleEvent("Scrolling Kategorie Detail");
			}
		}
	}



	/**
	 * Shared by all sections and posted from each onScroll, so the subtitle follows the list after
	 * every scroll callback.
	 */
	public Runnable notifyRunnable = new Runnable() {
		@Override
		public void run() {
			viewModel2.itemsChanged.notifyValueChanged();
		}
	};
}
