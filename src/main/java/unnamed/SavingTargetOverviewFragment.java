/*
 * Shows one saving target: a model is created and loaded in the background, its values are bound
 * to views, and a circular progress view is animated whenever a loaded model arrives.
 * createViewModel and reloadRunnable start SavingTargetDetailsLoader, and results come back
 * through the dispatched onModelUpdated. That method rebuilds the progress view's previous and
 * current states, starts the animation and then asks BitmapLoader for the header icon, which
 * returns as a LoadedBitmap event to showLoadedBitmap. Refresh and data-change events are
 * debounced through handler into reloadRunnable. The handler, progressAnimatorSet and model are
 * shared by all of these, and getListPresenter needs navigator to be set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopy;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;
import de.welnezo.finanzassistent.model.SavingTargetTransactionDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.AnimatedTextViewDoubleView;
import de.welnezo.finanzassistent.model.bind.AnimatedTextViewIntegerView;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.FadeInOutAnimatedTextViewStringView;
import de.welnezo.finanzassistent.model.bind.FragmentTitleStringView;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.RenderingAdapterListView;
import de.welnezo.finanzassistent.model.bind.TextViewDateView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ViewClickableROBooleanView;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityROBooleanView;
import de.welnezo.finanzassistent.widgets.SavingCircularProgressView;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Set;

public class SavingTargetOverviewFragment extends BaseFragment implements Labeled, View.OnClickListener
{
	/**
	 * Used only by ZeroPaddedAmountView to format the countdown numbers; it is built with the pad
	 * character '0' and the length 2.
	 */
	public static ValueFormatter<String> twoDigitFormatter = new ValueFormatter.PrefixToLength('0', 2);

	/**
	 * Holds the same object as viewModel, cast to SavingTargetModel; it is reassigned in onCreate,
	 * onRestoreExtraState, onBindViewModel, updateMenuVisibility and createViewModel.
	 */
	public SavingTargetModel   model;

	public ViewGroup           headerContainer;
	public View                headerDivider;
	public TextView            dueDateText;
	public TextView            monthsLeftText;
	public TextView            yearsLeftText;
	public TextView            daysLeftText;
	public TextView            weeksLabelText;
	public TextView            monthsLabelText;
	public TextView            yearsLabelText;

	public ImageView           toggleIcon;
	public TextView            toggleText;
	public View                inviteContainer;
	public TextView            targetAmountText;
	public SavingCircularProgressView progressView;
	public View                completionBanner;

	public ImageView           iconImage;
	public FrameLayout         iconContainer;
	public TextView            daysLabelText;

	public ListView listView;
	public ItemAdapter<SavingTargetModel.TransactionItem> listAdapter;
	public TextView            listTotalText;
	
	/**
	 * Created in onCreate, so no runnable can be posted before that; onPause removes every pending
	 * callback and message on it.
	 */
	public Handler handler;
	/**
	 * The current progress animation, or null; startProgressAnimation ends any previous set before
	 * replacing it, and onPause ends and clears it.
	 */
	public AnimatorSet progressAnimatorSet;
	
	/**
	 * These stay null until onCreateOptionsMenu runs, which is why updateMenuVisibility checks
	 * each one before use.
	 */
	public MenuItem menuEdit;
	public MenuItem menuInvite;
	public MenuItem menuDetails;
	public MenuItem menuFinish;

	/**
	 * An event that carries a bitmap and a label resource id; showLoadedBitmap drops any bitmap
	 * whose labelResId differs from the current image category's id.
	 */
	public static class LoadedBitmap
	{
		public final Bitmap bitmap;
		public final int labelResId;

		public LoadedBitmap(String fallbackKey, Bitmap bitmap)
		{
			this.bitmap = bitmap;
			// Bitmaps built with a string key get -1 as their label id.
			this.labelResId = -1;
		}

		public LoadedBitmap(int labelResId, Bitmap bitmap)
		{
			this.bitmap = bitmap;
			this.labelResId = labelResId;
		}

		public LoadedBitmap(BitmapLoader.CacheKey cacheKey, Bitmap bitmap)
		{
			this.bitmap = bitmap;
			this.labelResId = cacheKey.density;
		}
	}
	
	/**
	 * Re-notifies dueDate so its bound views recompute, then reposts itself with the current
	 * reminder delay for as long as reminderDelayMillis has a value. The reminderDelayMillis
	 * binding starts and restarts this loop, and the isAdded check stops it once the fragment is
	 * detached.
	 */
	public Runnable updateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (!isAdded()) return;
			model.dueDate.notifyValueChanged();
			if (model.reminderDelayMillis.getValue() != null)
			{
				handler.postDelayed(updateRunnable, model.reminderDelayMillis.getValue2());
			}
		}
	};

	/**
	 * Posted only by scheduleRefresh. It runs IncrementUuidTask on the model at once and then
	 * loads the details in the background with the list's view model; here the loader gets true,
	 * while createViewModel passes false.
	 */
	public Runnable reloadRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (!isAdded()) return;
			// getListPresenter throws IllegalStateException when navigator is null.
			SavingTargetList listModel = (SavingTargetList) getListPresenter().viewModel;
			SavingTargetModel model = SavingTargetOverviewFragment.this.model;
			App.runNow(new IncrementUuidTask(model));
			App.runAsync(new SavingTargetDetailsLoader(model, true, listModel));
		}
	};

	/**
	 * An animated integer view whose text goes through twoDigitFormatter instead of the default
	 * formatting.
	 */
	public static class ZeroPaddedAmountView extends AnimatedTextViewIntegerView
	{
		public ZeroPaddedAmountView(TextView textView)
		{
			super(textView);
		}

		@Override
		public String formatAmount(Number value)
		{
			return twoDigitFormatter.onFormatValue(value.toString());
		}
	}

	/**
	 * Runs on the UI thread. A result is dropped when the image view is gone or when its label id
	 * no longer matches the category for the current durationMonths, so a late bitmap for an
	 * earlier category cannot replace the current one.
	 */
	@SuppressWarnings("UnusedDeclaration")
	@Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
	private void showLoadedBitmap(LoadedBitmap loadedBitmap)
	{
		if (iconImage == null) return;
		if (ImageCategory.fromCode(model.durationMonths.getValue()).labelResId != loadedBitmap.labelResId) return;

		iconImage.setImageBitmap(loadedBitmap.bitmap);
		// Fades the image from alpha 0, which onRestoreExtraState sets, to 1 over 333 ms; the
		// container's placeholder background is cleared only after the fade ends.
		iconImage.animate()
				.setDuration(333)
				.alpha(1)
				.setInterpolator(new DecelerateInterpolator())
				.setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						ViewUtils.setBackground(iconContainer, null);
					}
				})
				.start();
	}

	/**
	 * Action 0 and action 2 unlink a transaction from the target. Each removes the id from one of
	 * the list's maps, decrements the count using the removed value, clears isTransfer on the
	 * first matching item and re-notifies. Action 0 then opens the Umsatz detail, and action 1
	 * opens a read-only detail for a copy. Any other action value does nothing.
	 */
	@SuppressWarnings("UnusedDeclaration")
	@Dispatch
	private void onTransactionAction(TransactionItemFactory.TransactionAction event)
	{
		if (event.action == 0)
		{
			SavingTargetModel model = this.model;
			SavingTargetListFragment listPresenter = getListPresenter();
			long id = event.id;
			SavingTargetList transitionList = listPresenter.viewModel3;
			// remove returns the mapped value and deletes the entry, so a second event for the
			// same id finds nothing in the map.
			transitionList.decrementTransactionCount(transitionList.umsatzTargetMap.remove(Long.valueOf(id)));
			for (SavingTargetModel.TransactionItem item : model.transactions)
			{
				// Action 0 matches only saving-target transactions; action 2 below matches items
				// that are neither saving-target transactions nor copies.
				if (item.isSavingTargetTransaction && ObjectUtils2.isEqual(id, item.sourceId))
				{
					item.isTransfer = false;
					break;
				}
			}
			// The item is changed in place and the list object stays the same, so the list binding
			// re-renders only after an explicit notify.
			model.transactions.notifyValueChanged();
			Umsatz umsatz = App.getComponent(UmsatzDao.class).load(event.id);

            // Navigation is skipped when no Umsatz row is loaded for the id.
            if (umsatz != null)
            {
            	EventTracker.getInstance().trackSimpleEvent("Sparziele Umsatz Detail");
                Bundle detailArgs = new Bundle();
                detailArgs.putLong("transaction_id", umsatz.getId());
                launchFragmentActivity(TransactionDetailFragment.class, detailArgs);
            }
			return;
		}

		if (event.action == 2)
		{
			SavingTargetModel model = this.model;
			SavingTargetListFragment listPresenter = getListPresenter();
			long id = event.id;
			SavingTargetList transitionList = listPresenter.viewModel3;
			transitionList.decrementTransactionCount(transitionList.transactionCopyTargetMap.remove(Long.valueOf(id)));
			for (SavingTargetModel.TransactionItem item : model.transactions)
			{
				if (!item.isSavingTargetTransaction && !item.isCopy && ObjectUtils2.isEqual(id, item.sourceId))
				{
					item.isTransfer = false;
					break;
				}
			}
			model.transactions.notifyValueChanged();
			SavingTargetTransaction transaction = App.getComponent(SavingTargetTransactionDao.class).load(event.id);
			return;
		}

		if (event.action == 1)
		{
			SavingTargetTransactionCopy copy = App.getComponent(SavingTargetTransactionCopyDao.class).load(event.id);
			if (copy != null)
			{
				EventTracker.getInstance().trackSimpleEvent("Sparziele Umsatz Detail");
				int detailRequestCode = 908;
				Bundle extras = new Bundle();
				extras.putLong("data", copy.getId());
				extras.putBoolean("isReadOnly", true);
				launchFragmentActivity(TransactionDetailFragment.class, extras);
			}
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	@Dispatch
	private void onRefreshEvent(RefreshEvent event)
	{
		// Refreshes go through the 500 ms debounce and are ignored once the fragment is detached.
		if (!isAdded()) return;
		scheduleRefresh();
	}

	/**
	 * Resets both fractions to 0 and builds a 3000 ms progress animator and a 300 ms flip
	 * animator, then picks which to play and in what order from the previous and current states.
	 * For example, with DEFAULT mode in both states and the target reached only in the current
	 * one, progress plays first and flip second, for 3300 ms in all. If the mode goes from
	 * CO_SAVER back with equal amounts, only the 300 ms flip plays.
	 */
	public final void startProgressAnimation()
	{
		AnimatorSet currentAnimatorSet = progressAnimatorSet;
		// end() runs the old set's listener, which snaps both fractions to 1, so the resets to 0
		// below have to come after it.
		if (currentAnimatorSet != null) currentAnimatorSet.end();
		progressAnimatorSet = null;

		progressView.setProgressFraction(0f);
		progressView.setFlipFraction(0f);
		progressAnimatorSet = new AnimatorSet();

		// The animators set their properties by name through the view's setProgressFraction and
		// setFlipFraction setters.
		final ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(progressView, "progressFraction", 0, 1);
		progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		progressAnimator.setDuration(3000);
		final ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(progressView, "flipFraction", 0, 1);
		flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		flipAnimator.setDuration(300);

		// True when currentAmount or targetAmount differs between the two states; Objects.equals
		// treats two nulls as equal.
		final boolean isFieldChanged = !(Objects.equals(progressView.getPreviousState().currentAmount, progressView.getCurrentState().currentAmount)
				&& Objects.equals(progressView.getPreviousState().targetAmount, progressView.getCurrentState().targetAmount));
		final boolean wasNewGoal = progressView.getPreviousState().isTargetReached();
		final boolean isNewGoal = progressView.getCurrentState().isTargetReached();

		// Step 1. Decide animation order.
		if (progressView.getPreviousState().mode != progressView.getCurrentState().mode)
		{
			// Card flip step is required.
			if (progressView.getPreviousState().mode == SavingCircularProgressView.Mode.CO_SAVER)
			{
				// Animating back to the default mode.
				if (!isFieldChanged)
				{
					// There is no change in angle or also value.
					progressAnimatorSet.play(flipAnimator);
				}
				else
				{
					// There is a change in any kind of field to show
					progressAnimatorSet.playSequentially(progressAnimator, flipAnimator);
				}
			}
			else
			{
				// Animating to the CO_SAVER mode.
				progressAnimatorSet.playSequentially(flipAnimator, progressAnimator);
			}
		}
		else
		{
			// No card flip is required, which means, the mode remained the same.
			if (progressView.getCurrentState().mode == SavingCircularProgressView.Mode.DEFAULT)
			{
				if (wasNewGoal && !isNewGoal)
				{
					// Animating from goal state to progress state.
					progressAnimatorSet.playSequentially(flipAnimator, progressAnimator);
				}
				else if (!wasNewGoal && isNewGoal)
				{
					// Animating from progress state to goal state.
					progressAnimatorSet.playSequentially(progressAnimator, flipAnimator);
				}
				else
				{
					// No progress/goal state change. Just change the progress fraction.
					progressAnimatorSet.play(progressAnimator);
				}
			}
			else
			{
				// Animating CO_SAVER mode, no card flip is needed.
				progressAnimatorSet.play(progressAnimator);
			}
		}

		// On end or on cancel, both fractions are set to 1, so an interrupted animation still
		// leaves the view in its final state.
		progressAnimatorSet.addListener(new AnimatorListenerAdapter()
		{
			public final void finishAnimation()
			{
				progressView.setProgressFraction(1.0f);
				progressView.setFlipFraction(1.0f);
				progressView.invalidate();
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				finishAnimation();
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				finishAnimation();
			}
		});

		progressAnimatorSet.start();
	}

	/**
	 * The cast assumes the navigator's active screen is the list fragment; any other screen type
	 * throws ClassCastException.
	 */
	public final SavingTargetListFragment getListPresenter()
	{
		Navigator2 navigator = this.navigator;
		if (navigator == null) throw new IllegalStateException();
		
		return (SavingTargetListFragment) navigator.activeScreen();
	}

	@Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
	public void onDataChanged(SavingTargetCalculator.Placeholder event)
	{
		// Goes through the same 500 ms debounce as onRefreshEvent.
		scheduleRefresh();
	}
	
	@Dispatch
	public void onModelUpdated(SavingTargetModel.ModelHolder modelHolder)
	{
		// Holders for any other model instance are ignored; the comparison is by reference.
		if (modelHolder.model != model) return;

	    SavingCircularProgressView progressView = this.progressView;
		// The progress states are rebuilt only when hasTransactions is false.
		if (!model.hasTransactions.getValue2())
		{
			SavingCircularProgressView.ProgressState previous = progressView.getPreviousState();
			SavingCircularProgressView.ProgressState current = progressView.getCurrentState();
			Double currentAmount = ObjectUtils2.doubleOrDefault(model.savedAmount.getValue(), 0.0);
			Double monthlyRate = model.monthlyRate.getValue();

			// The previous state comes from the values stored in goalAmount, initialAmount,
			// interestRate and progressStyle, with nulls in the numeric fields turned into 0.0.
			progressView.setPreviousState(new SavingCircularProgressView.ProgressState(
					ObjectUtils2.doubleOrDefault(model.goalAmount.getValue(), 0.0),
					model.initialAmount.getValue(),
					ObjectUtils2.doubleOrDefault(model.interestRate.getValue(), 0.0),
					model.progressStyle.getValue()));

			progressView.setCurrentState(new SavingCircularProgressView.ProgressState(
					currentAmount,
					monthlyRate,
					ObjectUtils2.doubleOrDefault(model.remainingAmount.getValue(), 0.0),
					model.progressStyle.getValue()));

			// Writes the new first two state values back into goalAmount and initialAmount, so the
			// next update uses them as its previous state.
			model.goalAmount.setValue2(currentAmount);
			model.initialAmount.setValue2(monthlyRate);
			
			// When the target becomes reached with this update, the mode is forced back to
			// DEFAULT, both in the model and in the current state.
			if (!progressView.getPreviousState().isTargetReached() && progressView.getCurrentState().isTargetReached())
			{
				model.progressStyle.setValue2(SavingCircularProgressView.Mode.DEFAULT);
				progressView.getCurrentState().mode = model.progressStyle.getValue();
			}

			AnimatorSet progressAnimatorSet = this.progressAnimatorSet;
			// The animation restarts unless a set is already running with equal previous and
			// current states. For example, two identical updates that arrive during one animation
			// start it only once.
			if (progressAnimatorSet == null || !progressAnimatorSet.isRunning() ||
					!ObjectUtils2.isEqual(previous, progressView.getPreviousState()) ||
					!ObjectUtils2.isEqual(current, progressView.getCurrentState()))
			{
				if (this.progressAnimatorSet != null)
				{
					// Listeners are removed before cancel so that the cancelled set does not snap
					// the fractions to 1 just before the new set resets them.
					progressAnimatorSet.removeAllListeners();
					progressAnimatorSet.cancel();
				}
				startProgressAnimation();
			}
		}
		// The progress view is marked active exactly when startDate is null.
		boolean savingTargetActive = model.startDate.getValue() == null;
		progressView.setSavingTargetActive(savingTargetActive);
		progressView.setVisibility(View.VISIBLE);
		// Because the progress view is now visible, the header bitmap is requested at this point.
		loadCircularBitmap();

		ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.content_overlay));
	}

	/**
	 * Debounces reloads: each call cancels the pending reloadRunnable and posts it again 500 ms
	 * out. Calls at 0, 200 and 400 ms give a single reload at about 900 ms. The method does
	 * nothing before the root view exists.
	 */
	public void scheduleRefresh()
	{
		if (rootView == null) return;
		handler.removeCallbacks(reloadRunnable);
		handler.postDelayed(reloadRunnable, 500);
	}
	
	public final void loadCircularBitmap()
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				// Posted through the handler, so the image view's size is read when this runs and
				// not when the method is called.
				int width = 0, height = 0;
				if (iconImage == null) return;
				width = iconImage.getWidth();
				height = iconImage.getHeight();
				int imageResId = ImageCategory.fromCode(model.durationMonths.getValue()).labelResId;
				BitmapLoader loader = App.getComponent(BitmapLoader.class);
				// The cache key combines the view's width and height with the image resource id; a
				// size change or a category change gives a different key.
				BitmapLoader.CacheKey cacheKey = new BitmapLoader.CacheKey(width, height, imageResId);
				TransferEntry<BitmapLoader.CacheKey, WeakReference<Bitmap>> cached = loader.bitmapCache;
				// The loader keeps a single cached entry held by a weak reference. A matching key
				// whose bitmap has not been collected is delivered at once as a LoadedBitmap event
				// on the main handler.
				if (cached != null && cacheKey.equals(cached.first) && cached.second.get() != null)
				{
					// Cached bitmap matches the requested size and image
					EventBus dispatcher = App.getDispatcher();
					LoadedBitmap loadedBitmap = new LoadedBitmap(cacheKey, cached.second.get());
					dispatcher.mainHandler.post(EventPoster.obtain(dispatcher, loadedBitmap, null));
				}
				else
				{
					// Clearing the queue drops loads that are queued but not yet started, so only
					// the newest request gets loaded.
					loader.loaderExecutor.getQueue().clear();
					loader.loaderExecutor.execute(new LoadBitmapTask(loader, cacheKey));
				}
			}
		};
		handler.post(r);
	}

	/**
	 * Every menu item is shown when the target is inactive, or when it is archived and at least
	 * one account exists for countAccounts(5); the items are enabled only while the target is
	 * active. A null active counts as true and a null archived as false, so the default is
	 * shown-false and enabled-true. Invite visibility is then worked out again for active targets.
	 */
	public final void updateMenuVisibility()
	{
		if (navigator == null) return;

		model = ((SavingTargetModel) viewModel);

		// Throws NullPointerException before any menu item changes if no calculator component is
		// available.
		Objects.requireNonNull(App.getComponent(SavingTargetCalculator.class));
		boolean hasSavingsAccounts = App.getComponent(AccountRepository.class).countAccounts(5) > 0;
		boolean active = ObjectUtils2.booleanOrDefault(model.active.getValue(), true);
		boolean archived = ObjectUtils2.booleanOrDefault(model.archived.getValue(), false);
		boolean show = !active || (hasSavingsAccounts && archived);

		if (menuEdit != null) menuEdit.setVisible(show);
		if (menuInvite != null) menuInvite.setVisible(show);
		if (menuDetails != null) menuDetails.setVisible(show);
		if (menuFinish != null) menuFinish.setVisible(show);
		if (menuEdit != null) menuEdit.setEnabled(active);
		if (menuInvite != null) menuInvite.setEnabled(active);
		if (menuDetails != null) menuDetails.setEnabled(active);
		if (menuFinish != null) menuFinish.setEnabled(active);

		if (active)
		{
			try
			{
				// Invite is shown only when such accounts exist and the first element of the
				// contribution result is a non-empty set; a missing targetId is passed as -1.
				show = hasSavingsAccounts && ((Set) App.getComponent(SavingTargetCalculator.class)
						.sumContributions(ObjectUtils2.longOrDefault(model.targetId.getValue(), -1L)).first).size() > 0;
				if (menuInvite != null) menuInvite.setVisible(show);
			}
			catch (IllegalArgumentException e)
			{
				int logLevel = LogConfig.level;
				// An IllegalArgumentException from the calculator hides the invite item.
				if (menuInvite != null) menuInvite.setVisible(false);
			}
		}		
	}

	@Override
	public void onRestoreExtraState(Bundle savedInstanceState)
	{
		// Looks up every view, attaches the listeners and sets the starting visibility;
		// navUpEndMode depends on whether the fragment runs inside its host activity.
		model = (SavingTargetModel) viewModel;

		if (isInHostActivity())
		{
			navUpEndMode = 3;
			updateNavigationDrawer();
		}
		else
		{
			navUpEndMode = 2;
			updateNavigationDrawer();
		}

		listTotalText   = (TextView)  findTypedViewInRoot(R.id.save_transaction_total);

		listView     = (ListView)  findTypedViewInRoot(2131297464);
		listAdapter = new ItemAdapter<>(getActivityInflater(), new TransactionItemFactory(getActivity()));
		listView.setAdapter(listAdapter);
		// The footer total follows the scroll position and shows the balance of the first visible
		// item, or 0.0 when that position is outside the list, as it is for an empty list.
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{ }
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				Double total = 0.0;
				int sel = listView.getFirstVisiblePosition();
				if (sel < model.transactions.size())
					total = model.transactions.get(sel).balance;

				ViewUtils.setTextIfChanged(listTotalText,
						AmountFormatter.formatEuro(total));
			}
		});

		headerContainer = (ViewGroup) findTypedViewInRoot(R.id.saving_target_overview_archived_text_container);
		headerContainer.setOnClickListener(this);

		headerDivider   = findTypedViewInRoot(R.id.saving_target_overview_top_divider);

		daysLabelText   = (TextView) findTypedViewInRoot(R.id.saving_target_overview_days_text);
		dueDateText     = (TextView) findTypedViewInRoot(R.id.saving_target_overview_due_date);
		monthsLeftText  = (TextView) findTypedViewInRoot(R.id.saving_target_overview_months_left);
		yearsLeftText   = (TextView) findTypedViewInRoot(R.id.saving_target_overview_years_left);
		daysLeftText    = (TextView) findTypedViewInRoot(R.id.saving_target_overview_days_left);
		yearsLabelText  = (TextView) findTypedViewInRoot(R.id.saving_target_overview_years_label);
		monthsLabelText = (TextView) findTypedViewInRoot(R.id.saving_target_overview_months_label);
		weeksLabelText  = (TextView) findTypedViewInRoot(R.id.saving_target_overview_weeks_label);

		ViewGroup toggleContainer = (ViewGroup) findTypedViewInRoot(R.id.saving_target_overview_toggle_icon_container);
		toggleContainer.setOnClickListener(this);
		toggleIcon      = (ImageView) findTypedViewInRoot(R.id.saving_target_overview_toggle_icon);
		toggleText      = (TextView)  findTypedViewInRoot(R.id.saving_target_overview_toggle_text);

		inviteContainer = findTypedViewInRoot(R.id.saving_target_overview_invite_button);
		inviteContainer.setOnClickListener(this);

		targetAmountText = (TextView) findTypedViewInRoot(R.id.saving_target_overview_target_amount);

		progressView   = (SavingCircularProgressView) findTypedViewInRoot(R.id.saving_target_overview_round_progress_bar_view);

		// The progress view stays invisible while hasTransactions is true; onModelUpdated makes it
		// visible later.
		if (model.hasTransactions.getValue2())
			progressView.setVisibility(View.INVISIBLE);
		progressView.setOnClickListener(this);

		completionBanner = findTypedViewInRoot(R.id.saving_target_overview_completion_banner);
		Button completionButton = (Button) findTypedViewInRoot(R.id.saving_target_overview_completion_button);
		completionButton.setOnClickListener(this);

		iconImage       = (ImageView) findTypedViewInRoot(R.id.saving_target_overview_header_icon);

		iconContainer   = (FrameLayout) findTypedViewInRoot(R.id.saving_target_overview_header_container);

		// Starting at alpha 0 lets showLoadedBitmap fade the icon in.
		iconImage.setAlpha(0f);
		iconImage.setOnClickListener(this);
		
		// After a state restore nothing is animated: both fractions jump to 1, the visibility
		// follows hasTransactions, and the bitmap is requested again.
		if (savedInstanceState != null)
		{
			progressView.setVisibility(model.hasTransactions.getValue2() ? View.INVISIBLE : View.VISIBLE);
			boolean savingTargetActive = model.startDate.getValue() == null;
			progressView.setSavingTargetActive(savingTargetActive);
			progressView.setProgressFraction(1);
			progressView.setFlipFraction(1);
			loadCircularBitmap();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Every click is ignored while the target is inactive.
		if (!model.active.getValue2())
		{
			return;
		}

		switch (v.getId())
		{
			case R.id.saving_target_overview_toggle_icon_container:
			case R.id.saving_target_overview_round_progress_bar_view:
			case R.id.saving_target_overview_header_icon:
			{
				// A mode of DEFAULT becomes CO_SAVER, and any other mode becomes DEFAULT. The old
				// current state is copied into the previous state, so startProgressAnimation finds
				// a mode change and plays the flip.
				model.progressStyle.setValue2(model.progressStyle.getValue() == SavingCircularProgressView.Mode.DEFAULT ? SavingCircularProgressView.Mode.CO_SAVER : SavingCircularProgressView.Mode.DEFAULT);
				progressView.setPreviousState(new SavingCircularProgressView.ProgressState(progressView.getCurrentState()));
				progressView.getCurrentState().mode = model.progressStyle.getValue();
				startProgressAnimation();
				break;
			}
			
			case R.id.saving_target_overview_invite_button:
			{
				EventBus dispatcher = App.getDispatcher();
				// The invite request is passed to the list fragment through the dispatcher's main
				// handler instead of being handled here.
				SavingTargetListFragment.ActionRequest request = new SavingTargetListFragment.ActionRequest(2131296388);
				dispatcher.mainHandler.post(EventPoster.obtain(dispatcher, request, null));
				break;
			}

			case R.id.saving_target_overview_completion_button:
			{
				// The close runs in the background, and the banner is hidden right away without
				// waiting for it to finish.
				App.runAsync(new CloseSavingTargetTask(model.repository, "Sparziel \u00dcbersicht abschlie\u00dfen", model.targetId.getValue()));
				completionBanner.setVisibility(View.GONE);
				break;
			}

			case R.id.saving_target_overview_archived_text_container:
			{
				EventBus dispatcher = App.getDispatcher();
				SavingTargetListFragment.ActionRequest request = new SavingTargetListFragment.ActionRequest(R.id.action_details);
				dispatcher.mainHandler.post(EventPoster.obtain(dispatcher, request, null));
				break;
			}

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Must be created before the view is restored or bound, because scheduleRefresh,
		// loadCircularBitmap and the bindings all post to it.
		handler = new Handler();

		layoutResId = R.layout.saving_target_overview;

		deliverResult(-10002, null);
		setProgress(1);
		model = (SavingTargetModel) viewModel;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Four separate menu resources are inflated into one menu; the items are then looked up
		// for updateMenuVisibility.
		inflater.inflate(R.menu.saving_target_edit, menu);
		inflater.inflate(R.menu.saving_target_invite, menu);
		inflater.inflate(R.menu.saving_target_details, menu);
		inflater.inflate(R.menu.saving_target_finish, menu);

		menuEdit = menu.findItem(R.id.action_edit);
		menuInvite = menu.findItem(R.id.action_invite);
		menuDetails = menu.findItem(R.id.action_details);
		menuFinish = menu.findItem(R.id.action_finish);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Edit, invite and finish are handed on to the list, as the invite button is (the list has no case for details).
		if (item.getItemId() != R.id.action_edit && item.getItemId() != R.id.action_invite
				&& item.getItemId() != R.id.action_finish)
			return super.onOptionsItemSelected(item);
		// The request is posted and not handled inline, so the list fragment receives it on a
		// later main-thread pass.
		EventBus dispatcher = App.getDispatcher();
		dispatcher.mainHandler.post(EventPoster.obtain(dispatcher, new SavingTargetListFragment.ActionRequest(item.getItemId()), null));
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Drops the pending reload, the reminder updates and any queued bitmap request. In this
		// class the reminder loop starts again only when the reminderDelayMillis binding fires.
		handler.removeCallbacksAndMessages(null);
		// Ending the set runs its listener, so the progress view is left at its final frame.
		if (progressAnimatorSet != null) progressAnimatorSet.end();
		progressAnimatorSet = null;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		updateMenuVisibility();
	}

	@Override
	public boolean onBackPressed()
	{
		// Back and up behave alike: both report a cancelled result and return
		// isSyncProgressFragment.
		deliverResult(Activity.RESULT_CANCELED, null);
		return isSyncProgressFragment();
	}

	@Override
	public boolean onUpPressed()
	{
		deliverResult(Activity.RESULT_CANCELED, null);
		return isSyncProgressFragment();
	}

	@Override
	public void onBindViewModel(UiBinder binder)
	{
		model = (SavingTargetModel) viewModel;

		// Binds each model value to its view. All bindings are read-only, so the model drives the
		// views and never the reverse.
		binder.builder   (model.currency                    , new FragmentTitleStringView(SavingTargetOverviewFragment.this)).readOnly().build();
		
		GiftStateUtils.bindReadOnlyVisibility(binder, model.completed                 , new ViewVisibilityROBooleanView(completionBanner, View.VISIBLE, View.GONE, View.GONE));
		GiftStateUtils.bindReadOnlyVisibility(binder, model.reminderVisible             , new ViewVisibilityROBooleanView(headerContainer, View.VISIBLE, View.GONE, View.GONE));
		GiftStateUtils.bindReadOnlyVisibility(binder, model.reminderVisible             , new ViewVisibilityROBooleanView(headerDivider, View.VISIBLE, View.GONE, View.GONE));
		binder.builder(model.archived                      , new ViewClickableROBooleanView(headerContainer, true, false, false)).readOnly().build();
		
		binder.builder(model.daysLabel                 , new FadeInOutAnimatedTextViewStringView(daysLabelText)).readOnly().build();
		// Each new delay cancels the pending update first; only a positive value reposts it, so
		// null or a value of zero or less stops the loop.
		binder.builder   (model.reminderDelayMillis     , new ReadOnlyBindableViewAdapter(this)
		{
			@Override
			public void onValueInModelChanged(Object value)
			{
				Long timeoutMillis = (Long) value;
				handler.removeCallbacks(updateRunnable);
				if ((timeoutMillis != null) && (timeoutMillis > 0))
				{
					handler.postDelayed(updateRunnable, timeoutMillis);
				}
			}
		}).readOnly().build();

		binder.builder   (model.dueDate                     , new TextViewDateView(dueDateText, "")).readOnly().build();
		// The visibility arguments for dueDateText are the reverse of those for the countdown
		// views, so the due date and the countdown show for opposite values of recurring.
		GiftStateUtils.bindReadOnlyVisibility(binder, model.recurring            , new ViewVisibilityROBooleanView(dueDateText, View.GONE, View.VISIBLE, View.INVISIBLE));
		GiftStateUtils.bindReadOnlyVisibility(binder, model.recurring            , new ViewVisibilityROBooleanView(monthsLeftText, View.VISIBLE, View.GONE, View.GONE));
		GiftStateUtils.bindReadOnlyVisibility(binder, model.recurring            , new ViewVisibilityROBooleanView(yearsLeftText, View.VISIBLE, View.GONE, View.GONE));
		GiftStateUtils.bindReadOnlyVisibility(binder, model.recurring            , new ViewVisibilityROBooleanView(daysLeftText, View.VISIBLE, View.GONE, View.GONE));
		GiftStateUtils.bindReadOnlyVisibility(binder, model.recurring            , new ViewVisibilityROBooleanView(yearsLabelText, View.VISIBLE, View.GONE, View.GONE));
		GiftStateUtils.bindReadOnlyVisibility(binder, model.recurring            , new ViewVisibilityROBooleanView(monthsLabelText, View.VISIBLE, View.GONE, View.GONE));
		GiftStateUtils.bindReadOnlyVisibility(binder, model.recurring            , new ViewVisibilityROBooleanView(weeksLabelText, View.VISIBLE, View.GONE, View.GONE));
		binder.builder   (model.monthsLeft                 , new ZeroPaddedAmountView(monthsLeftText)).readOnly().build();
		binder.builder   (model.yearsLeft                  , new ZeroPaddedAmountView(yearsLeftText)).readOnly().build();
		binder.builder   (model.daysLeft                   , new ZeroPaddedAmountView(daysLeftText)).readOnly().build();
		binder.builder   (model.yearsLabel                 , new FadeInOutAnimatedTextViewStringView(yearsLabelText)).readOnly().build();
		binder.builder   (model.monthsLabel                , new FadeInOutAnimatedTextViewStringView(monthsLabelText)).readOnly().build();
		binder.builder   (model.weeksLabel                 , new FadeInOutAnimatedTextViewStringView(weeksLabelText)).readOnly().build();
		
		binder.builder   (model.progress                 , new AnimatedTextViewIntegerView(toggleText))
				.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>()
				{
					@Override
					public void onValueChanged(BindableValue<Integer> bindableValue)
					{
						// A null progress counts as 0, so the black icon is used and the text is
						// disabled.
						boolean enabled = ObjectUtils2.intOrDefault(bindableValue.getValue(), 0) > 0;
						toggleIcon.setImageResource(enabled
								? R.drawable.ic_thin_arrows_green_top_24dp
								: R.drawable.ic_thin_arrows_black_top_24dp);
						toggleText.setEnabled(enabled);
					}
				}).readOnly().build();

		binder.builder(model.archived          , new ViewClickableROBooleanView(inviteContainer, true, false, false)).readOnly().build();
		
		binder.builder   (model.targetAmount            , new AnimatedTextViewDoubleView(targetAmountText, true, false, "---")).readOnly().build();

		binder.builder  (model.transactions, new RenderingAdapterListView<>(listAdapter)).readOnly().build();
		
		// Works as a one-shot trigger: a true value posts an OverlayRequest whose flag is the
		// opposite of archived, and the value is then reset to false so each true is handled once.
		binder.builder(model.showOverlay, new ReadOnlyBindableViewAdapter(this)
		{
			@Override
			public void onValueInModelChanged(Object value)
			{
				Boolean keepScreen = (Boolean) value;
				if (ObjectUtils2.booleanOrDefault(keepScreen, false))
				{
					EventBus dispatcher = App.getDispatcher();
					SavingTargetListFragment.OverlayRequest request = new SavingTargetListFragment.OverlayRequest(!model.archived.getValue2());
					dispatcher.mainHandler.post(EventPoster.obtain(dispatcher, request, null));
					model.showOverlay.setValue2(false);
				}
			}
		}).readOnly().build();
		
		// A true value refreshes the menu items and resets editable to null, so the refresh runs
		// once for each true.
		binder.builder(model.editable, new ReadOnlyBindableViewAdapter(this)
		{
			@Override
			public void onValueInModelChanged(Object value)
			{
				if (ObjectUtils2.booleanOrDefault((Boolean) value, false))
				{
					int logLevel = LogConfig.level;
					model.editable.setValue2(null);
					updateMenuVisibility();
				}
			}
		}).readOnly().build();
	}

	@Override
	public Parcelable createViewModel()
	{
		// Without an "extraSavingTargetId" argument, the new model is returned empty and no load
		// is started.
		model = new SavingTargetModel();

		if (getArguments() != null && getArguments().containsKey("extraSavingTargetId"))
		{
			long ownTargetId = getArguments().getLong("extraSavingTargetId");
			
			model.targetId.setValue2(ownTargetId);
			// A negative id marks the model inactive, which makes onClick ignore all clicks and
			// keeps the menu items disabled.
			if (ownTargetId < 0)
			{
				model.active.setValue2(false);
			}
			
			// Starts the same load as reloadRunnable but with false; getListPresenter throws when
			// navigator is not yet set.
			SavingTargetList listModel = (SavingTargetList) getListPresenter().viewModel;
			SavingTargetModel model = SavingTargetOverviewFragment.this.model;
			App.runNow(new IncrementUuidTask(model));
			App.runAsync(new SavingTargetDetailsLoader(model, false, listModel));
		}

		return model;
	}
}
