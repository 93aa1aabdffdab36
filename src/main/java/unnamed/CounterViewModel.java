package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DateValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;
import de.welnezo.finanzassistent.model.bind.ParcelableModel;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CounterViewModel implements Parcelable {

	/**
	 * List row for one category. readFromParcel must read the fields in exactly the order
	 * writeToParcel writes them, so a new field has to go at the same position in both methods.
	 */
	public static class CategoryItem implements ParcelableModel {
		/** unique id */
		public long categoryId;
		/** id of parent category */
		public long parentId;
		/** name */
		public String name;
		/** icon to show */
		public int iconResId;
		/** item is expanded to show its subcategories */
		public boolean selected;
		/** item has child categories */
		public boolean hasChildren;
		/** This category has not been created by the user but is a system category. */
		public boolean systemCategory;
		/** amount of child categories */
		public int childCount;
		/**
		 * balance of the category in the selected period
		 * (in budget mode including forecasts and the budget limit)
		 */
		public Double balance;
		/** sum of the category in the selected period */
		public Double spent;
		/** period sum, in budget mode including forecasts */
		public Double periodTotal;
		/** transaction count in the range up to today */
		public int futureCount;
		/** currently selected period transaction count */
		public int currentCount;
		/** budget limit amount or null if no budget set */
		public Double budgetLimit;
		public String budgetLabel;
		/** the budget limit has not been calculated yet */
		public boolean limitOpen;
		/** this is the income category */
		public boolean income;

		/**
		 * True only for system categories whose own id and parent id are both positive.
		 * buildCategory stores -1 for a missing id, so items without ids never count.
		 */
		public boolean isSystemSubCategory() {
			return systemCategory && parentId > 0 && categoryId > 0;
		}

		@Override
		public void readFromParcel(Parcel in) {
			categoryId = in.readLong();
			parentId = in.readLong();
			name = in.readString();
			iconResId = in.readInt();
			selected = in.readByte() != 0;
			hasChildren = in.readByte() != 0;
			systemCategory = in.readByte() != 0;
			childCount = in.readInt();
			// The nullable Double fields go through writeValue/readValue so that a null balance,
			// spent, periodTotal or budgetLimit comes back as null rather than 0.
			balance = (Double) in.readValue(Double.class.getClassLoader());
			spent = (Double) in.readValue(Double.class.getClassLoader());
			periodTotal = (Double) in.readValue(Double.class.getClassLoader());
			futureCount = in.readInt();
			currentCount = in.readInt();
			budgetLimit = (Double) in.readValue(Double.class.getClassLoader());
			budgetLabel = in.readString();
			limitOpen = in.readByte() != 0;
			income = in.readByte() != 0;
		}

		@Override
		public void writeToParcel(Parcel dest) {
			dest.writeLong(categoryId);
			dest.writeLong(parentId);
			dest.writeString(name);
			dest.writeInt(iconResId);
			dest.writeByte((byte) (selected ? 1 : 0));
			dest.writeByte((byte) (hasChildren ? 1 : 0));
			dest.writeByte((byte) (systemCategory ? 1 : 0));
			dest.writeInt(childCount);
			dest.writeValue(balance);
			dest.writeValue(spent);
			dest.writeValue(periodTotal);
			dest.writeInt(futureCount);
			dest.writeInt(currentCount);
			dest.writeValue(budgetLimit);
			dest.writeString(budgetLabel);
			dest.writeByte((byte) (limitOpen ? 1 : 0));
			dest.writeByte((byte) (income ? 1 : 0));
		}
	}

	/**
	 * One worker thread with an unbounded queue, so load and delete tasks run one at a time in
	 * submission order and never overlap on the list.
	 */
	public static final Executor SINGLE_THREAD_EXECUTOR = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
		new ThreadFactory() {
			@Override public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setPriority(Thread.MAX_PRIORITY);
				return t;
			}
		}
	);



	/** event for when a category gets selected in the list */
	public static class SelectionEvent {
		/** selected item id or null */
		public Long selectedId;

		public SelectionEvent(CounterViewModel counterViewModel, Long selectedId) {
			this.selectedId = selectedId;
		}
	}



	/** event fired after the list was reloaded */
	public static class ListUpdateEvent {
		/** owner view model or null */
		public CounterViewModel owner;

		public ListUpdateEvent(CounterViewModel owner) {
			this.owner = owner;
		}
	}



	/**
	 * Id of the newest LoadTask. A cancellable task whose id no longer matches has been superseded
	 * and drops its result.
	 */
	public final AtomicInteger requestCounter = new AtomicInteger();



	/** parameters of a list load */
	public class LoadRequest {
		/** callbacks run after the list was set */
		public List<Runnable> callbacks = new ArrayList<>();
		/** additional category ids to add to the list */
		public Set<Long> categoryIds = new HashSet<>();
		/** toggle completely rebuild category list */
		public boolean fullRebuild = false;
		/** can this request be ignored if another gets issued before it finishes? */
		public boolean cancellable = true;
		/** manual categoryId to expanded state of that category */
		public LongKeyMap<Boolean> expandedStates = new LongKeyMap<>();
		public LoadRequest(ReportPeriod period, int periodOffset) {
			this.period = period;
			this.periodOffset = periodOffset;
		}
		public final ReportPeriod period;
		public final int periodOffset;
		public LoadTask createLoadTask() {
			// incrementAndGet makes this task the newest, which marks every earlier cancellable
			// task as outdated.
			return new LoadTask(requestCounter.incrementAndGet(), this);
		}
	}



	/** data loading task to run asynchronously */
	public class LoadTask implements Runnable {
		public final int requestId;
		public final LoadRequest request;
		public LoadTask(int requestId, LoadRequest request) {
			this.requestId = requestId;
			this.request = request;
			// Every path through run() ends in onLoadFinished, which decrements pendingLoads once
			// per task, including the early return for a superseded request.
			App.runOnMainThread(new IncrementTask(CounterViewModel.this));
		}
		@Override
		public void run() {
			// A newer request was issued while this one waited in the queue, so skip the database
			// work but still balance pendingLoads.
			if (requestId != requestCounter.get() && request.cancellable) {
				onLoadFinished();
				return;
			}
			List<CategoryItem> categories;
			/** expanded state of every item in the current list */
			LongKeyMap<Boolean> expandedStates = new LongKeyMap<>();
			/** sublists of the expanded parents, reused for partial updates */
			LongKeyMap<List<CategoryItem>> preservedSubLists = new LongKeyMap<>();

			// Snapshot the current expanded states and child rows under the list lock, since
			// DeleteTask edits the list under the same lock.
			synchronized (CounterViewModel.this.categories) {
				for (CategoryItem item : CounterViewModel.this.categories) {
					// An entry in request.expandedStates overrides the item's own selected flag.
					boolean expanded = request.expandedStates.get(item.categoryId) != null ? request.expandedStates.get(item.categoryId) : item.selected;
					expandedStates.put(item.categoryId, expanded);
					// A full rebuild reloads every sublist, so only the expanded states are kept.
					if (request.fullRebuild){
						// nothing here, just the expandedStates
					} else if (expanded) {
						long key = item.categoryId;
						preservedSubLists.put(key, childrenOf(CounterViewModel.this.categories, key));
					}
				}
			}

			// first of all collect all relevant categories (rebuild or reuse the current ones)
			if (request.fullRebuild) {
				categories = new ArrayList<>();
				// collect the root categories, in budget mode without the income category
				List<Kategorie> kategorien = new ArrayList<>();
				QueryBuilder<Kategorie> builder = App.get(KategorieDao.class).queryBuilder();
				WhereCondition rootCond = CategoryHelper.rootCategoryCondition();
				WhereCondition einnahmenCond = KategorieDao.Properties.Name.notEq("Einnahmen");
				// Balance mode lists every root category. Budget mode leaves out the root named
				// "Einnahmen", which buildCategory flags as income.
				if (mode.getValue() == BudgetType.BALANCE) {
					builder.where(rootCond);
				} else {
					builder.where(rootCond, einnahmenCond);
				}
				kategorien.addAll(builder.list());
				// and turn them into CategoryItems
				for (Kategorie kategorie : kategorien) {
					CategoryItem vItem = buildCategory(kategorie, request.period, request.periodOffset);
					vItem.selected = ObjectUtils2.booleanOrDefault(expandedStates.get(vItem.categoryId), false);
					categories.add(vItem);
				}
			} else {
				// Partial update: reuse the current rows (and their sums) instead of querying the
				// database again.
				categories = new ArrayList<>(CounterViewModel.this.categories);
				// remove all subcategories so they can be inserted again, restore the expanded state of parents
				for (Iterator<CategoryItem> it = categories.iterator(); it.hasNext();) {
					CategoryItem item = it.next();
					if (item.parentId > 0) {
						it.remove();
					} else {
						// Only a parent that still has children may stay expanded.
						item.selected = item.hasChildren && ObjectUtils2.booleanOrDefault(expandedStates.get(item.categoryId), false);
					}
				}
			}
			// add the explicitly requested categories
			for (Long id : request.categoryIds) {
				Kategorie kategorie = App.get(KategorieDao.class).load(id);
				if (kategorie != null) {
					CategoryItem vItem = buildCategory(kategorie, request.period, request.periodOffset);
					categories.add(vItem);
				}
			}

			// sort using the comparator for the currently selected strategy (balance/budget)
			Collections.sort(categories, mode.getValue() == BudgetType.BALANCE ? balanceComparator : budgetComparator);

			// now go back to front and insert the subcategories behind their expanded parents
			for (int i = categories.size() - 1; i >= 0; --i) {
				CategoryItem parent = categories.get(i);
				if (!parent.selected)
					// only subcategories get displayed when the parent is selected / open
					continue;
				int pLocation = categories.indexOf(parent);
				if (pLocation < 0)
					continue;
				// find children of this category for sublist
				ArrayList<CategoryItem> sublist = new ArrayList<>();
				// An empty cached sublist counts as no cache, and the children are loaded from the
				// database.
				boolean hasCachedList = (preservedSubLists.get(parent.categoryId) != null) && !preservedSubLists.get(parent.categoryId).isEmpty();
				if (request.fullRebuild || !hasCachedList) {
					// load the subcategories from the database
					List<Kategorie> kategorien = statistics.getSubCategories(parent.categoryId, true);
					for (Kategorie kategorie : kategorien) {
						CategoryItem vItem = buildCategory(kategorie, request.period, request.periodOffset);
						sublist.add(vItem);
					}
				} else {
					// reuse the sublist of the previous list
					List<CategoryItem> cached = preservedSubLists.get(parent.categoryId);
					sublist.addAll(cached);
				}
				// sorting of sublists is the same as for the main categories
				Collections.sort(sublist, mode.getValue() == BudgetType.BALANCE ? balanceComparator : budgetComparator);

				// and insert them into right location of the list
				categories.addAll(pLocation + 1, sublist);
			}

			// finally find the selection
			Long prevId = selectedCategoryId.getValue();
			final List<CategoryItem> result = categories;
			// select the item with the id, otherwise the last child of it
			Integer selection = null;
			if (!categories.isEmpty() && prevId != null) {
				for (int i = 0; i < categories.size(); ++i) {
					CategoryItem item = categories.get(i);
					if (ObjectUtils2.isEqual(item.categoryId, prevId)) {
						selection = i;
						break;
					}
					else if (ObjectUtils2.isEqual(item.parentId, prevId))
						selection = i;
				}
			}
			final Integer finalSelection = selection;
			App.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					onLoadFinished();
					// Checked again on the main thread because a newer request may have been
					// issued while this one was loading. pendingLoads is still decremented first.
					if (requestId != requestCounter.get() && request.cancellable)
						return;
					synchronized (CounterViewModel.this.categories) {
						CounterViewModel.this.categories.setValue2(result);
					}
					// Set after the list so the index refers to the new rows.
					selectedIndex.setValue2(finalSelection);
					// run callbacks
					for (Runnable cb : request.callbacks)
						cb.run();
					{
						// Listeners are notified only after the list, the selection and the
						// request callbacks are all in place.
						EventBus mode = App.getThreadMode();
						ListUpdateEvent event = new ListUpdateEvent(CounterViewModel.this);
						mode.handler.post(EventPoster.obtain(mode, event, null));
					}
				}
			});
		}
	}



	/**
	 * compare items by budget presence, transaction counts and zero budgets,
	 * then by budget status, balance and name
	 */
	public Comparator<CategoryItem> budgetComparator = new Comparator<CategoryItem>() {
		@Override
		public int compare(CategoryItem o1, CategoryItem o2) {
			// Negative ids (a missing database id in buildCategory) sort last. Then rows with a
			// budget limit come before rows without one.
			if (o1.categoryId < 0)
				return 1;
			else if (o2.categoryId < 0)
				return -1;
			if (o1.budgetLimit == null && o2.budgetLimit != null)
				return 1;
			else if (o1.budgetLimit != null && o2.budgetLimit == null)
				return -1;
			// a zero budget without transactions goes after one with transactions
			if (o1.futureCount == 0 && o2.futureCount > 0) {
				// A zero budget without transactions since the start of today is placed after a
				// row that has such transactions.
				if (ObjectUtils2.isEqual(o1.budgetLimit, 0.0))
					return 1;
			} else if (o1.futureCount > 0 && o2.futureCount == 0 && ObjectUtils2.isEqual(o2.budgetLimit, 0.0))
				return -1;
			// zero budgets without transactions go after non-zero budgets
			if (ObjectUtils2.isEqual(o1.budgetLimit, 0.0) && !ObjectUtils2.isEqual(o2.budgetLimit, 0.0) && o1.futureCount == 0)
				return 1;
			else if (!ObjectUtils2.isEqual(o1.budgetLimit, 0.0) && ObjectUtils2.isEqual(o2.budgetLimit, 0.0) && o2.futureCount == 0)
				return -1;
			int status1 = CategoryHelper.BudgetStatus.statusFor(o1.budgetLimit, o1.periodTotal).value;
			int status2 = CategoryHelper.BudgetStatus.statusFor(o2.budgetLimit, o2.periodTotal).value;
			if (status1 < status2)
				return -1;
			else if (status1 > status2)
				return 1;
			// Ascending balance, then the name ignoring case.
			if (o1.balance < o2.balance)
				return -1;
			else if (o1.balance > o2.balance)
				return 1;
			return o1.name.compareToIgnoreCase(o2.name);
		}
	};



	/**
	 * compare categories by type, then by balance, then by name
	 */
	public Comparator<CategoryItem> balanceComparator = new Comparator<CategoryItem>() {
		// Higher rank sorts first because compare returns score1 - score. Example: income (6)
		// before positive (5), before zero balance with entries in the period (4), before negative
		// (3).
		int rank(CategoryItem itm) {
			double bal = ObjectUtils2.doubleOrDefault(itm.balance, 0.0);
			if (itm.income) {
				return 6; // lower = later
			} else if (AmountFormatter.isGreater(bal, 0.0)) {
				return 5;
			} else if (AmountFormatter.compareDoubles(bal, 0.0) == 0 && itm.currentCount > 0) {
				return 4; // current entries, zero balance
			} else if (AmountFormatter.isLess(bal, 0.0)) {
				return 3; // negative balance
			} else if (AmountFormatter.compareDoubles(bal, 0.0) == 0 && itm.currentCount == 0 && itm.futureCount > 0) {
				return 2; // not current
			} else {
				return 1;
			}
		}
		@Override
		public int compare(CategoryItem o1, CategoryItem o2) {
			// items without an id go last
			if (o1.categoryId < 0)
				return 1;
			else if (o2.categoryId < 0)
				return -1;
			// by type
			int score = rank(o1);
			// Rank order is income, positive, zero with current entries, negative, zero with only
			// entries from today, and everything else last.
			int score1 = rank(o2);
			int diff = score1 - score;
			// Within the negative rank the most negative comes first (-50 before -10). Every other
			// rank is sorted by descending balance (80 before 20).
			if (diff != 0)
				return diff;
			// within type by balance
			if (score == 3 && score1 == 3)
				diff = AmountFormatter.compareNullableDoubles(o1.balance, o2.balance);
			else
				diff = AmountFormatter.compareNullableDoubles(o2.balance, o1.balance);
			if (diff != 0)
				return diff;
			// by name lexicographically
			diff = o1.name.compareTo(o2.name);
			// The name tie-break is case-sensitive here, unlike budgetComparator.
			return diff;
		}
	};



	/**
	 * constructor to connect the tracked values
	 */
	public CounterViewModel() {
		// Changing the period resets the reference date to the first booking and returns to offset
		// 0.
		this.period.addOnValueChangedListener(new BindableValue.OnValueChangedListener<ReportPeriod>() {
			@Override
			public void onValueChanged(BindableValue<ReportPeriod> value) {
				// re-set date range
				Calendar firstDate = statistics.findFirstBookingDate(null, null, null, null);
				// If no booking exists, the old reference date stays.
				if (firstDate != null)
					referenceDate.setValue2(firstDate.getTime());
				// display and reload data (via the offset reset if applicable)
				if (ObjectUtils2.isEqual(0, periodOffset.getValue()))
					updatePeriodLabel();
				else
					periodOffset.setValue2(0);
			}
		});
		// A null offset neither relabels nor reloads.
		this.periodOffset.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
			@Override
			public void onValueChanged(BindableValue<Integer> value) {
				if (value.getValue() == null)
					return;
				updatePeriodLabel();
			}
		});
		// Offsets outside the range allowed by isPeriodSelectable are rejected with
		// ModelValidationException.
		this.periodOffset.addValueValidator(new ValueValidator() {
			@Override public void onValidate(Object newValue) throws ModelValidationException {
				Integer offset = (Integer) newValue;
				if (!isPeriodSelectable(ObjectUtils2.intOrDefault(offset, 0)))
					throw new ModelValidationException("Not allowed");
			}
		});
		// Recomputes the selection index and the header sums every time the list is replaced.
		this.categories.addOnValueChangedListener(new BindableValue.OnValueChangedListener<List<CategoryItem>>() {
			@Override
			public void onValueChanged(BindableValue<List<CategoryItem>> value) {
				// when list reloads, locate the newest selected index by comparing loaded categories with the id
				if (CounterViewModel.this.selectedCategoryId.getValue() != null) {
					int i = 0;
					for (CategoryItem item : value.getValue2()) {
						if (ObjectUtils2.isEqual(item.categoryId, CounterViewModel.this.selectedCategoryId.getValue2())) {
							CounterViewModel.this.selectedIndex.setValue2(i);
							break;
						}
						++i;
					}
				}
				// update budget sums based on updated list of items
				DateRange range = CounterViewModel.this.statistics.getDateRange(CounterViewModel.this.period.getValue(), Calendar.getInstance(), CounterViewModel.this.periodOffset.getValue2());
				if (CounterViewModel.this.mode.getValue() == BudgetType.BUDGET) {
					double sumLimit = 0, sumBalance = 0;
					for (CategoryItem item : CounterViewModel.this.categories) {
						// Only rows with a negative parentId are summed. buildCategory gives roots
						// without a parent id -1, so children are skipped.
						if (item.parentId >= 0)
							// only count budgets for the parent category
							continue;
						if (item.budgetLimit != null)
							sumLimit += item.budgetLimit;
						sumBalance += item.periodTotal - item.spent;
					}
					double sumUsed = CounterViewModel.this.statistics.sumByDirection(range, false);
					CounterViewModel.this.budgetLimitSum.setValue2(sumLimit);
					CounterViewModel.this.budgetUsed.setValue2(sumUsed);
					CounterViewModel.this.budgetRemaining.setValue2(sumBalance);
					// the balance sum consists of the budget limits, the used amount and the remaining amount
					CounterViewModel.this.balance.setValue2(sumLimit + sumUsed + sumBalance);
				} else {
					double pos = CounterViewModel.this.statistics.sumByDirection(range, true);
					double neg = CounterViewModel.this.statistics.sumByDirection(range, false);
					// Only the net total is rounded to cents. Example: 1500.10 + -1200.05 gives
					// 300.05.
					double sum = AmountFormatter.roundToCents(pos + neg).doubleValue();
					CounterViewModel.this.positiveTotal.setValue2(pos);
					CounterViewModel.this.negativeTotal.setValue2(neg);
					CounterViewModel.this.netTotal.setValue2(sum);
				}
			}
		});
		this.selectedIndex.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
			@Override
			public void onValueChanged(BindableValue<Integer> value) {
				// A null index becomes -1, which clears selectedCategoryId. An index past the end
				// of the list does the same.
				int index = ObjectUtils2.intOrDefault(value.getValue(), -1);
				// keep the selected id in sync with the index
				if (index >= 0 && index < CounterViewModel.this.categories.size())
					selectedCategoryId.setValue2(CounterViewModel.this.categories.get(index).categoryId);
				else
					selectedCategoryId.setValue2(null);
			}
		});
		this.selectedCategoryId.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Long>() {
			@Override
			public void onValueChanged(BindableValue<Long> value) {
				EventBus thethe = App.getThreadMode();
				SelectionEvent event = new SelectionEvent(CounterViewModel.this, value.getValue());
				thethe.handler.post(EventPoster.obtain(thethe, event, null));
			}
		});
		this.balance.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Double>() {
			@Override
			public void onValueChanged(BindableValue<Double> value) {
				// A zero balance shows the "money left" text. Only a negative balance shows "still
				// to pay".
				balanceLabel.setValue2(App.instance.getString(value.getValue2() < 0 ? R.string.transactions_still_to_pay : R.string.transactions_money_left));
			}
		});
		this.pendingLoads.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
			@Override
			public void onValueChanged(BindableValue<Integer> value) {
				// loading stays true while any load or delete task is counted in pendingLoads.
				loading.setValue2(ObjectUtils2.intOrDefault(value.getValue(), 0) != 0);
			}
		});
	}



	/** balance or budget mode */
	public final EnumValue<BudgetType> mode = new EnumValue<>(BudgetType.BALANCE);
	/** expanded state toggle */
	public final BooleanValue expanded = new BooleanValue(false);

	// budget tab listing values START
	/** top-level categories followed by the subcategories of expanded parents */
	public final ParcelableModelListValue<CategoryItem> categories = new ParcelableModelListValue<>(CategoryItem.class);
	/** currently selected category index */
	public final IntegerValue selectedIndex = new IntegerValue();
	/** currently selected category id from list (or null) */
	public final LongValue selectedCategoryId = new LongValue();
	// budget tab listing values END

	// period selector
	/** currently selected period */
	public final EnumValue<ReportPeriod> period = new EnumValue<>(ReportPeriod.class);
	/** date of the earliest booking */
	public final DateValue referenceDate = new DateValue(new Date());
	/** offset relative to the current period, validated against the selectable range */
	public final IntegerValue periodOffset = new IntegerValue(0);
	/** label for the visible time period */
	public final StringValue periodLabel = new StringValue();
	public final ViewVisibilityValue prevButtonVisibility = new ViewVisibilityValue(View.INVISIBLE);
	public final ViewVisibilityValue nextButtonVisibility = new ViewVisibilityValue(View.INVISIBLE);

	// balance/budget element sums START
	public final DoubleValue positiveTotal = new DoubleValue();
	public final DoubleValue negativeTotal = new DoubleValue();
	public final DoubleValue netTotal = new DoubleValue();
	public final DoubleValue budgetLimitSum = new DoubleValue();
	public final DoubleValue budgetUsed = new DoubleValue();
	public final DoubleValue budgetRemaining = new DoubleValue();
	public final DoubleValue balance = new DoubleValue();
	public final StringValue balanceLabel = new StringValue();
	// balance/budget element sums END

	// load logic START
	public final IntegerValue pendingLoads = new IntegerValue(0);
	public final BooleanValue loading = new BooleanValue(false);
	// load logic END



	@Override
	public int describeContents() {
		return 0;
	}



	/**
	 * Field order must match createFromParcel exactly. Add new fields at the same position in both
	 * methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		categories.writeToParcel(dest);
		selectedCategoryId.writeToParcel(dest);
		selectedIndex.writeToParcel(dest);
		mode.writeToParcel(dest);
		expanded.writeToParcel(dest);
		period.writeToParcel(dest);
		referenceDate.writeToParcel(dest);
		periodOffset.writeToParcel(dest);
		periodLabel.writeToParcel(dest);
		prevButtonVisibility.writeToParcel(dest);
		nextButtonVisibility.writeToParcel(dest);
		positiveTotal.writeToParcel(dest);
		negativeTotal.writeToParcel(dest);
		netTotal.writeToParcel(dest);
		budgetLimitSum.writeToParcel(dest);
		budgetUsed.writeToParcel(dest);
		budgetRemaining.writeToParcel(dest);
		balance.writeToParcel(dest);
		balanceLabel.writeToParcel(dest);
		pendingLoads.writeToParcel(dest);
		loading.writeToParcel(dest);
	}



	public static final Creator<CounterViewModel> CREATOR = new Creator<CounterViewModel>() {
		@Override
		public CounterViewModel createFromParcel(Parcel in) {
			// Built through the constructor, so its listeners are already attached while the
			// fields are read back.
			CounterViewModel model = new CounterViewModel();
			model.categories.readFromParcel(in);
			model.selectedCategoryId.readFromParcel(in);
			model.selectedIndex.readFromParcel(in);
			model.mode.readFromParcel(in);
			model.expanded.readFromParcel(in);
			model.period.readFromParcel(in);
			model.referenceDate.readFromParcel(in);
			model.periodOffset.readFromParcel(in);
			model.periodLabel.readFromParcel(in);
			model.prevButtonVisibility.readFromParcel(in);
			model.nextButtonVisibility.readFromParcel(in);
			model.positiveTotal.readFromParcel(in);
			model.negativeTotal.readFromParcel(in);
			model.netTotal.readFromParcel(in);
			model.budgetLimitSum.readFromParcel(in);
			model.budgetUsed.readFromParcel(in);
			model.budgetRemaining.readFromParcel(in);
			model.balance.readFromParcel(in);
			model.balanceLabel.readFromParcel(in);
			model.pendingLoads.readFromParcel(in);
			model.loading.readFromParcel(in);
			return model;
		}
		@Override
		public CounterViewModel[] newArray(int size) {
			return new CounterViewModel[size];
		}
	};



	/** helpers for category statistics and budget limits */
	public CategoryHelper statistics = App.get(CategoryHelper.class);
	public BudgetLimitCalculator budgetLimitStore = App.get(BudgetLimitCalculator.class);



	/**
	 * Reload the category list for the current period.
	 */
	public void startLoading() {
		// Always a full rebuild. Partial updates need a LoadRequest built by the caller.
		LoadRequest req = new LoadRequest(period.getValue2(), periodOffset.getValue2());
		req.fullRebuild = true;
		LoadTask task = req.createLoadTask();
		((ThreadPoolExecutor) SINGLE_THREAD_EXECUTOR).execute(task);
	}



	/**
	 * Reload period label for current settings and reload the list.
	 */
	public void updatePeriodLabel() {
		CategoryHelper stats = statistics;
		// The label uses the date from DateHolder as reference, while loading and
		// isPeriodSelectable use the current time.
		DateRange range = stats.getDateRange(period.getValue(), DateUtils2.toCalendar(App.get(DateHolder.class).getLast()), ObjectUtils2.intOrDefault(periodOffset.getValue(), 0));
		String text;
		switch (period.getValue2()) {
			case YEAR:
				text = DateUtils2.format(range.start.getTime(), "yyyy");
				break;
			case HALF_YEAR:
				text = DateUtils2.monthName(range.start) + " " + range.start.get(Calendar.YEAR) + " - " + DateUtils2.monthName(range.end) + " " + range.end.get(Calendar.YEAR);
				break;
			case QUARTAL:
				// Calendar.MONTH starts at 0. Example: April (3) gives 3 / 3 + 1 = Q2.
				text = "Q" + (range.start.get(Calendar.MONTH) / 3 + 1) + " " + range.start.get(Calendar.YEAR);
				break;
			case MONTH:
				text = DateUtils2.format(range.start.getTime(), "MMMM yyyy");
				break;
			case PROFILE:
				text = DateUtils2.monthName(range.start) + " " + range.start.get(Calendar.YEAR) + " - " + DateUtils2.monthName(range.end) + " " + range.end.get(Calendar.YEAR);
				break;
			default:
				text = "";
		}
		periodLabel.setValue2(text);
		// Navigation buttons are shown only if the neighbouring offset would pass the periodOffset
		// validator.
		prevButtonVisibility.setValue2(isPeriodSelectable(ObjectUtils2.intOrDefault(periodOffset.getValue(), 0) - 1) ? View.VISIBLE : View.INVISIBLE);
		nextButtonVisibility.setValue2(isPeriodSelectable(ObjectUtils2.intOrDefault(periodOffset.getValue(), 0) + 1) ? View.VISIBLE : View.INVISIBLE);
		// Every label update also reloads the list.
		startLoading();
	}



	/** delete task to run asynchronously */
	public class DeleteTask implements Runnable {
		public final long categoryId;
		public final boolean persist;
		public DeleteTask(long categoryId, boolean persist) {
			this.categoryId = categoryId;
			this.persist = persist;
		}
		@Override
		public void run() {
			// Counted in pendingLoads like a load task. onLoadFinished at the end balances it.
			App.runOnMainThread(new IncrementTask(CounterViewModel.this));
			// create copy of list to modify and later replace the current one
			final List<CategoryItem> result;
			synchronized (CounterViewModel.this.categories) {
				result = new ArrayList<>(categories);
				CategoryItem item = findCategory(categoryId);
				if (item != null) {
					result.remove(item);
					// A parent takes all of its child rows in the list with it.
					if (item.hasChildren) {
						// remove the children of the removed parent
						result.removeAll(childrenOf(result, categoryId));
					} else {
						// the item is a subcategory
						if (item.parentId > 0) {
							List<CategoryItem> children = childrenOf(result, item.parentId);
							// if a single sibling is left, remove it and mark the parent as childless
							if (children.size() == 1) {
								result.removeAll(children);
								CategoryItem parent = findInList(result, item.parentId);
								if (parent != null)
									parent.hasChildren = false;
							}
						}
					}
				}
			}
			// The list is replaced on the main thread before the database delete runs.
			App.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					categories.setValue2(result);
				}
			});
			if (persist) {
				statistics.deleteCategory(categoryId);
				// Queued database changes are flushed right after the delete.
				App.get(BatchSink.class).flush();
			}
			onLoadFinished();
		}
	}



	/**
	 * Remove a category and its children from the list and optionally delete it from the database.
	 */
	public void removeCategory(CategoryItem item, boolean persist) {
		// A null item is ignored and no task is queued.
		if (item == null)
			return;
		// persistency if necessary, list changes are delayed
		DeleteTask task = new DeleteTask(item.categoryId, persist);
		((ThreadPoolExecutor) SINGLE_THREAD_EXECUTOR).execute(task);
	}



	/**
	 * Create a list item from database values (not expanded).
	 */
	public CategoryItem buildCategory(Kategorie kategorie, ReportPeriod period, int periodOffset) {
		CategoryItem vItem = new CategoryItem();
		// Missing ids become -1. That makes rows without an id sort last and puts roots without a
		// parent at parentId -1.
		vItem.categoryId = ObjectUtils2.longOrDefault(kategorie.getId(), -1L);
		vItem.parentId = ObjectUtils2.longOrDefault(kategorie.getOberKategorieId(), -1L);
		vItem.name = kategorie.getName();
		vItem.income = "Einnahmen".equals(kategorie.getName());
		vItem.iconResId = CategoryIcon.fromCode(kategorie.getIcon()).code;
		List<Kategorie> subs = statistics.getSubCategories(kategorie.getId(), false);
		vItem.selected = false;
		vItem.hasChildren = !subs.isEmpty();
		vItem.systemCategory = ObjectUtils2.booleanOrDefault(kategorie.getSystemCategory(), false);
		vItem.childCount = subs.size();
		DateRange range = statistics.getDateRange(period, Calendar.getInstance(), periodOffset);
		vItem.spent = statistics.sumAmount(kategorie.getId(), range);
		// This range runs from the start of today until now, so futureCount only counts today's
		// transactions.
		DateRange inFuture = new DateRange(DateUtils2.startCalendar(DateUtils2.currentDate()), Calendar.getInstance());
		// fill transaction counters
		vItem.futureCount = statistics.countAllTransactions(kategorie.getId(), inFuture);
		vItem.currentCount = statistics.countAllTransactions(kategorie.getId(), range);
		if (mode.getValue() == BudgetType.BALANCE) {
			vItem.periodTotal = vItem.spent;
			vItem.balance = vItem.spent;
		} else {
			// add the forecasts of the category and its subcategories to the period sum
			DateRange forecastRange = statistics.getDateRange(period, Calendar.getInstance(), periodOffset);
			// Budget mode adds generated forecasts for the category and its subcategories to the
			// period sum.
			double periodTotal = statistics.sumAmount(kategorie.getId(), forecastRange);
			Kategorie self = statistics.loadCategoryWithBudget(kategorie.getId());
			List<Kategorie> categories = statistics.getSubCategories(kategorie.getId(), false);
			categories.add(self);
			for (Kategorie kat : categories) {
				DateRange extendedRange = CategoryHelper.extendRangeBack(forecastRange, null);
				// A category whose range cannot be extended gets no forecasts.
				if (extendedRange == null)
					continue;
				List<Umsatz> umsaetze = App.get(RecurringTxHelper.class).generateForecastUmsaetze(extendedRange, null, kat.getId());
				for (Umsatz umsatz : umsaetze)
					periodTotal += umsatz.getBetrag();
			}
			vItem.periodTotal = periodTotal;
			vItem.balance = periodTotal;
		}
		// in budget mode, add the budget limit
		if (mode.getValue() == BudgetType.BUDGET) {
			BudgetLimit limit = App.get(BudgetLimitCalculator.class).findLimit(kategorie.getId(), 0);
			// A limit whose calculation date is still null is treated as running (open).
			vItem.limitOpen = limit != null && limit.getCalculatedOn() == null;
			if (limit == null) {
				vItem.budgetLabel = App.instance.getString(R.string.budget_not_yet_defined);
			} else if (limit.getValue() != null) {
				Double monthlyLimit = budgetLimitStore.getMonthlyValue(limit, period);
				vItem.budgetLimit = monthlyLimit;
				if (vItem.budgetLimit != null)
					vItem.balance += vItem.budgetLimit;
				vItem.budgetLabel = App.instance.getString(vItem.limitOpen ? R.string.budget_running : R.string.budget_closed, AmountFormatter.formatEuro(monthlyLimit));
			}
		}
		// mark as unused if there are no transactions and the budget is empty
		if (vItem.futureCount == 0 && (vItem.budgetLimit == null || vItem.budgetLimit == 0))
			vItem.budgetLabel = App.instance.getString(R.string.budget_unused);
		return vItem;
	}



	/**
	 * Counterpart of the increment queued by LoadTask and DeleteTask. It always runs on the main
	 * thread.
	 */
	public void onLoadFinished() {
		App.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				pendingLoads.setValue2(pendingLoads.getValue2() - 1);
			}
		});
	}



	/** wrapper for a category id */
	public static final class CategoryIdHolder {
		public final long categoryId;
		public CategoryIdHolder(long categoryId) {
			this.categoryId = categoryId;
		}
	}



	/** simple wrapper for an index */
	public static final class IndexHolder {
		public int index;
		public IndexHolder(int index) {
			this.index = index;
		}
	}



	/**
	 * Find item with given id from viewmodel in the loaded list of categories.
	 * @param id category id to look for
	 * @return found item or null
	 */
	public CategoryItem findCategory(Long id) {
		return findInList(categories, id);
	}



	/**
	 * Find item with given id from list of categories.
	 * @param list category list to search in
	 * @param id category id to look for
	 * @return found item or null
	 */
	public CategoryItem findInList(List<CategoryItem> list, Long id) {
		// A null id finds nothing. Otherwise ids are compared as primitive longs.
		if (id == null)
			return null;
		for (CategoryItem item : list) {
			if (item.categoryId == id)
				return item;
		}
		return null;
	}



	/**
	 * Get item from list at specified index.
	 * @param index position in list
	 * @return found item or null
	 */
	public CategoryItem getByIndex(Integer index) {
		// Null or out-of-range indexes return null instead of throwing.
		if (index == null || index < 0 || index >= categories.size())
			return null;
		return categories.get(index);
	}



	/**
	 * Compute children of a parent category from the given list.
	 * @param parentId parent category to find children for
	 * @return list of child categories
	 */
	public List<CategoryItem> childrenOf(List<CategoryItem> parentList, long parentId) {
		ArrayList<CategoryItem> result = new ArrayList<>();
		for (CategoryItem item : parentList) {
			if (item.parentId == parentId)
				result.add(item);
		}
		return result;
	}




	/**
	 * Return index of categoryId in current list.
	 * @return index where the category was found, or -1
	 */
	public int indexOfCategory(Long categoryId) {
		// A null id gives -1, the same as an id that is not in the list.
		if (categoryId == null)
			return -1;
		int i = 0;
		for (CategoryItem item : categories) {
			if (ObjectUtils2.isEqual(item.categoryId, categoryId))
				return i;
			++i;
		}
		return -1;
	}



	/**
	 * Find the model for the selected category or return null.
	 * @return category or null
	 */
	public CategoryItem findSelected() {
		CategoryItem selectedModel = null;
		if (selectedCategoryId.getValue() != null) {
			for (CategoryItem item : categories) {
				if (ObjectUtils2.isEqual(item.categoryId, selectedCategoryId.getValue2())) {
					selectedModel = item;
					break;
				}
			}
		}
		return selectedModel;
	}



	/**
	 * Check whether next/prev is allowed.
	 * @return true if a period is available for navigation
	 */
	public boolean isPeriodSelectable(int offset) {
		CategoryHelper sc = statistics;
		DateRange offsetDate = sc.getDateRange(period.getValue(), Calendar.getInstance(), offset);
		// compare the period start with today
		if (DateUtils2.compareDays(offsetDate.start.getTime(), new Date()) < 0)
			return false;
		// compare the reference date with the period end
		Date refDate = referenceDate.getValue();
		if (refDate == null || DateUtils2.compareDays(refDate, offsetDate.end.getTime()) < 0)
			return false;
		return true;
	}
}
