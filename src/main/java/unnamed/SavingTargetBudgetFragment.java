package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.TextViewDoubleView;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.widgets.AmountEditText;

import java.util.EnumSet;

/**
 * Fragment for budget editing.
 */
public class SavingTargetBudgetFragment extends BaseFragment {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * View model: Budget.
	 */
	public BudgetModel model;

	/**
	 * View: Row container.
	 */
	public LinearLayout rowContainer;

	/**
	 * Row views.
	 */
	public BudgetRow[] rows;

	/**
	 * View: Remaining amount label.
	 */
	public TextView remainingLabel;

	/**
	 * View: Status label.
	 */
	public TextView statusLabel;

	/**
	 * View: Container for a custom keyboard.
	 */
	public LinearLayout keyboardContainer;

	/**
	 * View: ScrollView.
	 */
	public ScrollView scrollView;

	/**
	 * View: Available amount of money.
	 */
	public TextView availableAmountView;

	/**
	 * View: Completion view.
	 */
	public View completionView;

	/**
	 * Controller of keyboard.
	 */
	public AmountKeyboardController controller;

	/**
	 * Refreshes the rows that have no target amount.
	 */
	public Runnable updateRowsRunnable = new Runnable() {
		@Override
		public void run() {
			//Check the other rows to see if we need to trigger any of the automatic updates.
			for (int i = DEFAULT_INDEX; i <= rowContainer.getChildCount(); i++) {
				final View rowView = rowContainer.getChildAt(i);
				// The null check also covers an index past the last child, for which getChildAt
				// returns null.
				if (rowView != null && rowView.getTag() instanceof BudgetRow) {
					final BudgetRow row = (BudgetRow) rowView.getTag();
					// Rows without a target amount derive their slider maximum from the available
					// budget, so they must be redrawn whenever another row changes that budget.
					if (ObjectUtils2.defaultIfNull(row.model.targetAmount.getValue(), 0.0) == 0.0) {
						row.updateFromModel();
					}
				}
			}
		}
	};

	/**
	 * Listener for keyboard events.
	 */
	public AmountKeyboardController.Listener keyboardListener = new AmountKeyboardController.Listener() {
	};

	@Override
	public boolean onBackPressed() {
		// Returns true when the keyboard controller consumes the back press.
		return controller != null && controller.closeIfOpen() || isSyncProgressFragment();
	}

	@Override
	public Parcelable createViewModel() {
		model = new BudgetModel();

		//Get the current entries and the target goal values from the arguments.
		//Then create the BudgetModel.
		if (getArguments() == null || !getArguments().containsKey("extraSavingTargets")) {
			return model;
		}
		final SavingTargetList.ListItem[] items = (SavingTargetList.ListItem[]) getArguments().getParcelableArray("extraSavingTargets");
		final double currentGoalAmount = getArguments().getDouble("extraTotalBudget");
		final double currentAmount = getArguments().getDouble("extraAvailableBudget");

		//Set the budget values.
		model.availableBudget.setValue2(currentAmount);
		model.totalBudget.setValue2(currentGoalAmount);
		// This decides the mode for the whole screen. If the budget is not negative, amounts may
		// be distributed. Otherwise rows can only be lowered to cover the deficit.
		model.isSurplus.setValue2(AmountFormatter.isGreaterOrEqual(model.availableBudget.getValue2(), 0.0));

		//Build budget rows.
		for (SavingTargetList.ListItem item : items) {
			final BudgetModel.Row row = new BudgetModel.Row();
			row.id.setValue2(item.target.id);
			row.projectedAmount.setValue2(ObjectUtils2.defaultIfNull(item.target.projectedAmount, 0.0));
			row.name.setValue2(item.target.name);
			row.targetAmount.setValue2(ObjectUtils2.defaultIfNull(item.target.goalAmount, 0.0));

			String description;
			if (item.target.goalAmount != null && item.target.targetDate != null) {
				description = App.instance.getString(R.string.formatting_budget_subtitle_amount_date, AmountFormatter.formatEuro(item.target.goalAmount), DateUtils2.formatDate(item.target.targetDate));
			} else if (item.target.goalAmount != null) {
				description = App.instance.getString(R.string.formatting_budget_subtitle_amount, AmountFormatter.formatEuro(item.target.goalAmount));
			} else if (item.target.targetDate != null) {
				description = App.instance.getString(R.string.formatting_budget_subtitle_date, DateUtils2.formatDate(item.target.targetDate));
			} else {
				description = "";
			}

			// In deficit mode a row's current amount is its upper limit. For example, a projected
			// 300.0 allows 0 to 300.0.
			if (!model.isSurplus.getValue2()) {
				row.maxMoney.setValue2(row.projectedAmount.getValue2());
			}
			row.description.setValue2(description);
			model.rows.add(row);
		}

		//Evaluate the budget status.
		if (model.availableBudget.getValue2() >= 0.0) {
			model.headlineText.setValue2(App.instance.getString(R.string.budgetedit_headline_available));
			model.statusText.setValue2(App.instance.getString(R.string.budgetedit_status_available));
		} else {
			model.headlineText.setValue2(App.instance.getString(R.string.budgetedit_headline_exceeded));
			model.statusText.setValue2(App.instance.getString(R.string.budgetedit_status_exceeded));
		}

		return model;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutResId = R.layout.fragment_saving_target_budget;
	}

	@Override
	public void onRestoreExtraState(Bundle savedInstanceState) {
		model = (BudgetModel) viewModel;

		//Get the views.
		remainingLabel = (TextView) findTypedViewInRoot(R.id.saving_target_budget_remaining_label);
		statusLabel = (TextView) findTypedViewInRoot(R.id.saving_target_budget_status);
		availableAmountView = (TextView) findTypedViewInRoot(R.id.saving_target_budget_amount_available);
		availableAmountView.setText(AmountFormatter.formatEuro(model.availableBudget.getValue2()));
		completionView = findTypedViewInRoot(R.id.saving_target_budget_completed);
		completionView.setVisibility(View.GONE);
		rowContainer = (LinearLayout) findTypedViewInRoot(R.id.saving_target_budget_rows);
		scrollView = (ScrollView) findTypedViewInRoot(R.id.saving_target_budget_scroll_view);

		//Create the views for the rows.
		rowContainer.removeAllViews();
		// The rows array uses the same indices as model.rows. isRowValid, applyRowAmounts and
		// refreshRowAmounts depend on this.
		rows = new BudgetRow[model.rows.size()];
		for (int i = DEFAULT_INDEX; i < model.rows.size(); i++) {
			final BudgetRow row = new BudgetRow(model.rows.get(i));
			row.bind();
			rows[i] = row;
			rowContainer.addView(row.rootView);
		}

		//Move the focus to the completed label.
		findTypedViewInRoot(R.id.saving_target_budget_completed_label).requestFocus();

		//Update the state of the complete button based on the budget surplus status.
		final boolean overSpendingMode = model.isSurplus.getValue2();
		final GeneralPurposeDialog.DialogButton completeButton = dialogHost.findButton(R.id.dialog_option_continue);
		// In deficit mode, completing is enabled later, once the available budget reaches exactly
		// zero.
		completeButton.enabled = overSpendingMode;
		dialogHost.refreshContent();
	}

	@Override
	public void onBindViewModel(UiBinder binder) {
		binder.builder(model.availableBudget, new TextViewDoubleView(availableAmountView, true, true))
				.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Double>() {
					@Override
					public void onValueChanged(BindableValue<Double> value) {
						final double amount = ObjectUtils2.defaultIfNull(value.getValue(), 0.0);
						final ColorStateList textColor;
						// Green for a remaining amount of zero or more, red for a deficit.
						if (AmountFormatter.isGreaterOrEqual(amount, 0.0)) {
							textColor = getResources().getColorStateList(R.color.pbf_green);
						} else {
							textColor = getResources().getColorStateList(R.color.pbf_red);
						}
						availableAmountView.setTextColor(textColor);
					}
				})
				.readOnly()
				.build();
		StringUtils.bindReadOnly(binder, model.headlineText, new TextViewStringView(remainingLabel));
		StringUtils.bindReadOnly(binder, model.statusText, new TextViewStringView(statusLabel));
	}

	@Override
	public void onStart() {
		super.onStart();

		//Apply valid amounts, otherwise show the model's amounts again.
		if (isBudgetBalanced()) {
			for (BudgetRow row : rows) {
				row.setErrorShown(false);
			}
			applyRowAmounts();
		} else {
			refreshRowAmounts();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		//Attach the keyboard.
		final WindowManager wm;
		// The keyboard is added as its own window at the bottom of the screen. It is not
		// focusable, so focus stays on the amount inputs. A new window is added on every resume,
		// and onPause must remove it.
		keyboardContainer = (LinearLayout) getActivityInflater().inflate(R.layout.view_amount_keyboard_container, null);
		wm = (WindowManager) keyboardContainer.getContext().getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.token = keyboardContainer.getWindowToken();
		params.format = PixelFormat.TRANSLUCENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.BOTTOM;
		params.packageName = keyboardContainer.getContext().getPackageName();
		wm.addView(keyboardContainer, params);

		final AmountKeyboardView keyboard = (AmountKeyboardView) keyboardContainer.findViewById(R.id.view_amount_keyboard_container_keyboard);
		controller = new AmountKeyboardController(this, keyboard);
		controller.listener = keyboardListener;

		//Attach the controller to the views.
		for (BudgetRow row : rows) {
			// Rows built while the controller was null skipped controller.attach, and onPause
			// removed their listeners, so both are attached again here.
			row.attachListeners();
		}

		// Posted so it runs after the new window and the rows have been laid out.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				hideKeyboardAndRefresh();
				if (controller != null) {
					controller.update();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

		if (keyboardContainer != null) {
			((WindowManager) keyboardContainer.getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(keyboardContainer);
		}

		//Remove the controller from the views.
		for (BudgetRow row : rows) {
			// Detached so no row reports to a controller whose keyboard window was just removed.
			row.progressBar.setOnSeekBarChangeListener(null);
			row.amountInput.setOnFocusChangeListener(null);
		}
	}

	@Override
	public boolean canHandleOption(int id) {
		switch (id) {
			//Cancel.
			case R.id.dialog_option_cancel:
				EventTracker.getInstance().trackSimpleEvent("Sparziele Budget abbruch");
				break;

			case R.id.dialog_option_continue:
				//Check if budget amounts are valid.
				if (isBudgetBalanced()) {
					//Set error indicators to false.
					for (BudgetRow row : rows) {
						row.setErrorShown(false);
					}

					// Both options are disabled before saving so the save cannot be started twice.
					// The screen closes when the BudgetModel.Change event arrives.
					completionView.setVisibility(View.VISIBLE);

					//Update the toggle buttons.
					final GeneralPurposeDialog.DialogButton continueButton = dialogHost.findButton(R.id.dialog_option_continue);
					continueButton.enabled = false;
					final GeneralPurposeDialog.DialogButton cancelButton = dialogHost.findButton(R.id.dialog_option_cancel);
					cancelButton.enabled = false;
					dialogHost.refreshContent();

					//Set the new values and save them.
					applyRowAmounts();
					final BudgetSaveTask task = new BudgetSaveTask(model);
					App.executeAsync(task);

					EventTracker.getInstance().trackSimpleEvent("Sparziele Budget fertig");
				} else {
					focusFirstInvalidRow();
				}
				break;
		}

		// Every option id is reported as handled, unknown ones too.
		return true;
	}

	@Dispatch(thread = EventBus.ThreadModeAsRegistered.UI)
	public void onBudgetChanged(BudgetModel.Change change) {
		// The change event can arrive after the fragment is detached. In that case nothing is
		// finished.
		if (isAdded()) {
			finishWithResult(Activity.RESULT_OK, null);
			finishHost();
		}
	}

	public final void focusFirstInvalidRow() {
		//If the fragment is no longer attached, return.
		if (!isAdded()) {
			return;
		}

		if (controller != null) {
			controller.update();
		}

		//Show the error on the first invalid row.
		for (int i = DEFAULT_INDEX; i < model.rows.size(); i++) {
			if (!isRowValid(i)) {
				rows[i].setErrorShown(true);
				break;
			}
		}
	}

	//Checks if the budget amount is properly set.
	public final boolean isBudgetBalanced() {
		double totalValue = 0.0;
		double currentAmount;
		for (BudgetRow row : rows) {
			// A row whose input is empty or blank makes the whole budget invalid.
			if (TextUtils.isEmpty(row.amountInput.getText().toString().trim())) {
				return false;
			}

			currentAmount = ObjectUtils2.defaultIfNull(row.amountInput.getAmount(), 0.0);
			final Double maxAmount = row.model.maxMoney.getValue2();
			// In deficit mode no row may go above its starting amount (maxMoney).
			if (!model.isSurplus.getValue2() && AmountFormatter.isGreater(currentAmount, maxAmount)) {
				return false;
			}

			//Sum up the budget.
			totalValue += currentAmount;
		}

		//Check if the budget is still available.
		final double available = model.totalBudget.getValue2();
		// The value named available here is the total budget. Example: total 1000.0, rows 400.0
		// and 500.0 give 100.0 remaining. That is valid with a surplus, but not in deficit mode,
		// where the rows must sum to at least the total.
		final double remainingAmount = available - totalValue;
		return model.isSurplus.getValue2()
				? AmountFormatter.isGreaterOrEqual(remainingAmount, 0.0)
				: AmountFormatter.isGreaterOrEqual(0.0, remainingAmount);
	}

	//Checks if the amount in the provided row is valid.
	public final boolean isRowValid(int index) {
		// Out-of-range indices count as invalid. This includes -1 when the caller found no
		// matching row.
		if (index < 0 || index >= rows.length) {
			return false;
		}
		final BudgetRow rowView = rows[index];
		final Double modelAmount = model.rows.get(index).projectedAmount.getValue();
		// A row is valid only when its input equals the model's projected amount.
		return ObjectUtils2.areEqual(rowView.amountInput.getAmount(), modelAmount);
	}

	//Sets the keyboard input in the model.
	public final void applyRowAmounts() {
		//Set the amounts.
		double rowAmount;
		for (int i = DEFAULT_INDEX; i < model.rows.size(); i++) {
			final BudgetRow row = rows[i];
			rowAmount = ObjectUtils2.defaultIfNull(row.amountInput.getAmount(), 0.0);
			model.rows.get(i).projectedAmount.setValue2(rowAmount);

			//Update warning indicators.
			final boolean showIndicator = !ObjectUtils2.areEqual(model.rows.get(i).targetAmount.getValue(), 0.0)
					&& AmountFormatter.isGreaterOrEqual(rowAmount, model.rows.get(i).targetAmount.getValue2());
			row.warningIcon.setVisibility(showIndicator
					? View.VISIBLE
					: View.INVISIBLE);
		}

		//Update the remaining amount.
		model.updateAvailableBudget();

		//Trigger the propagation of the budget change.
		for (BudgetRow row : rows) {
			// Rebinding redraws each slider against the new available budget.
			if (row != null) {
				row.bind();
			}
		}
	}

	//Updates the keyboard values based on the model.
	public final void refreshRowAmounts() {
		for (int i = DEFAULT_INDEX; i < model.rows.size(); i++) {
			final BudgetRow row = rows[i];
			row.amountInput.setAmount(model.rows.get(i).projectedAmount.getValue());
		}
	}

	public final class BudgetRow implements View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener {
		/**
		 * View model.
		 */
		public BudgetModel.Row model;

		/**
		 * Row root view.
		 */
		public View rootView;

		/**
		 * Row name label.
		 */
		public TextView nameLabel;

		/**
		 * Row goal information label.
		 */
		public TextView subtitleLabel;

		/**
		 * Row input.
		 */
		public AmountEditText amountInput;

		/**
		 * Row progress bar.
		 */
		public SeekBar progressBar;

		/**
		 * Row input error label.
		 */
		public TextView errorLabel;

		/**
		 * ImageView to show a warning symbol
		 * if the target amount was exceeded.
		 */
		public ImageView warningIcon;

		/**
		 * Constructor.
		 *
		 * @param model View model.
		 */
		public BudgetRow(BudgetModel.Row model) {
			this.model = model;

			//Inflate the view.
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.budget_entry, rowContainer, false);

			nameLabel = (TextView) rootView.findViewById(R.id.saving_target_budget_entry_name);
			subtitleLabel = (TextView) rootView.findViewById(R.id.saving_target_budget_entry_description);
			warningIcon = (ImageView) rootView.findViewById(R.id.saving_target_budget_entry_icon);
			amountInput = (AmountEditText) rootView.findViewById(R.id.saving_target_budget_entry_amount);
			//Give the input no id.
			amountInput.setId(View.NO_ID);

			// This applies the same deficit-mode cap as createViewModel, from the current
			// projected amount, when no cap has been set yet.
			if (!SavingTargetBudgetFragment.this.model.isSurplus.getValue2() && this.model.maxMoney.getValue() == null) {
				this.model.maxMoney.setValue2(this.model.projectedAmount.getValue());
			}
			progressBar = (SeekBar) rootView.findViewById(R.id.saving_target_budget_entry_progress_bar);
			errorLabel = (TextView) rootView.findViewById(R.id.saving_target_budget_entry_error_label);
			errorLabel.setVisibility(View.GONE);

			//Create the listeners and attach them to the views.
			attachListeners();

			//Save ourselves in the root view's tag.
			rootView.setTag(this);
		}

		/**
		 * Binds the model to the views.
		 */
		public void bind() {
			nameLabel.setText(model.name.getValue2());
			subtitleLabel.setText(model.description.getValue2());
			subtitleLabel.setVisibility(TextUtils.isEmpty(model.description.getValue())
					? View.GONE
					: View.VISIBLE);

			updateFromModel();
		}

		/**
		 * Sets whether the error label is shown.
		 *
		 * @param show True, if the error label should be shown, false otherwise.
		 */
		public void setErrorShown(boolean show) {
			this.amountInput.setError(show
					? getString(R.string.budgetedit_validation_error_missing_value)
					: null);
			errorLabel.setVisibility(show
					? View.VISIBLE
					: View.GONE);
		}

		/**
		 * Shortcut to setup the needed listeners for this budget row.
		 */
		public final void attachListeners() {
			progressBar.setOnSeekBarChangeListener(this);
			//Monitor focus.
			amountInput.setOnFocusChangeListener(this);
			//Process clicks on input.
			if (controller != null) {
				controller.attach(amountInput, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ON_CLICK, AmountKeyboardController.AmountKeyboardMode.ON_TOUCH));
			}
		}

		public final void updateFromModel() {
			//Handles the seek bars and their propagation.
			if (SavingTargetBudgetFragment.this.model.isSurplus.getValue2()) {
				final double maxValue;
				// Without a target, the slider reaches the current amount plus everything still
				// available. Example: 200.0 current and 300.0 available give a maximum of 500.0.
				// The int cast drops the cents.
				if (ObjectUtils2.areEqual(model.targetAmount.getValue(), 0.0)) {
					final double available = SavingTargetBudgetFragment.this.model.availableBudget.getValue2();
					final double current = model.projectedAmount.getValue2();
					maxValue = current + available;
				} else {
					maxValue = ObjectUtils2.defaultIfNull(model.targetAmount.getValue(), 0.0);
				}
				progressBar.setMax((int) maxValue);
				progressBar.setProgress(model.projectedAmount.getValue2().intValue());
			} else {
				progressBar.setMax(model.maxMoney.getValue2().intValue());
				// The amount is rounded to cents before the int cast truncates it.
				progressBar.setProgress(AmountFormatter.roundToCents(model.projectedAmount.getValue2()).intValue());
			}
			amountInput.setAmount(model.projectedAmount.getValue());

			//Handle the warning icon.
			final double targetAmount = ObjectUtils2.defaultIfNull(model.targetAmount.getValue(), 0.0);
			final double projectedAmount = ObjectUtils2.defaultIfNull(model.projectedAmount.getValue(), 0.0);
			// The warning shows only with a positive target that the projected amount has reached.
			final boolean showIndicator = AmountFormatter.isGreater(targetAmount, 0.0)
					&& AmountFormatter.isGreaterOrEqual(projectedAmount, model.targetAmount.getValue2());
			warningIcon.setVisibility(showIndicator
					? View.VISIBLE
					: View.INVISIBLE);
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			//Notify the keyboard controller.
			if (controller != null) {
				controller.onFocusChange(v, hasFocus);

				if (hasFocus) {
					//Scroll to the input field.
					SavingTargetBudgetFragment.this.rootView.postDelayed(new ScrollTask(SavingTargetBudgetFragment.this, rootView.getTop()), 200);
				}
			}

			//Check input fields on focus lost.
			if (!hasFocus && v instanceof AmountEditText) {
				boolean valid = isBudgetBalanced();
				if (!valid) {
					//Find the current row.
					int index = -1;
					for (int i = DEFAULT_INDEX; i < rows.length; i++) {
						if (rows[i] == this) {
							index = i;
							break;
						}
					}
					if (!isRowValid(index)) {
						focusFirstInvalidRow();
					}
				} else {
					//Set the new values and save them.
					applyRowAmounts();
					//Clear error flag.
					for (BudgetRow row : rows) {
						row.setErrorShown(false);
					}
				}
			}

			// In deficit mode, completing requires the available budget to be exactly zero.
			if (!SavingTargetBudgetFragment.this.model.isSurplus.getValue2()) {
				//Update the state of the complete button based on the budget surplus status.
				final boolean currentAvailable = ObjectUtils2.areEqual(SavingTargetBudgetFragment.this.model.availableBudget.getValue(), 0.0);
				final GeneralPurposeDialog.DialogButton completeButton = dialogHost.findButton(R.id.dialog_option_continue);
				completeButton.enabled = currentAvailable;
				dialogHost.refreshContent();
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int seekValue, boolean fromUser) {
			// Only user drags are handled. The setProgress calls in updateFromModel do not
			// re-enter this logic.
			if (fromUser) {
				Double newAmount = null;

				if (SavingTargetBudgetFragment.this.model.isSurplus.getValue2()) {
					final double absoluteValue = seekValue;

					//Calculate the change relative to the current amount.
					final double relative = absoluteValue - model.projectedAmount.getValue2();
					final double available = SavingTargetBudgetFragment.this.model.availableBudget.getValue2();

					// The increase is capped by what is available. Example: projected 200.0,
					// available 50.0 and slider at 300 give a change of 100.0, so the row gets
					// 250.0.
					if (AmountFormatter.isGreater(relative, available)) {
						//The relative amount is greater than the available amount,
						//therefore we can't move this budget any further.
						newAmount = model.projectedAmount.getValue2() + SavingTargetBudgetFragment.this.model.availableBudget.getValue2();
					} else if (AmountFormatter.isEqual(model.targetAmount.getValue2(), 0.0)
							&& AmountFormatter.isEqual(absoluteValue, seekBar.getMax())) {
						//The target amount is 0 and the seek bar is at its maximum.
						newAmount = model.projectedAmount.getValue2() + SavingTargetBudgetFragment.this.model.availableBudget.getValue2();
					}
				} else {
					//Check if there is anything left.
					final double remaining = SavingTargetBudgetFragment.this.model.availableBudget.getValue2() - (seekValue - model.projectedAmount.getValue2());
					if (AmountFormatter.isGreater(remaining, 0.0)) {
						//Add the whole available amount.
						newAmount = SavingTargetBudgetFragment.this.model.availableBudget.getValue2() + model.projectedAmount.getValue2();
					}
				}

				if (newAmount != null) {
					//Use the capped amount.
					model.projectedAmount.setValue2(newAmount);
				} else {
					//Use the seek bar value.
					model.projectedAmount.setValue2(Double.valueOf(seekValue));
				}

				//Update this row.
				updateFromModel();

				//Check the other rows to see if we need to trigger any of the automatic updates.
				SavingTargetBudgetFragment.this.rootView.removeCallbacks(updateRowsRunnable);
				SavingTargetBudgetFragment.this.rootView.post(updateRowsRunnable);

				//Update the remaining amount.
				SavingTargetBudgetFragment.this.model.updateAvailableBudget();

				if (!SavingTargetBudgetFragment.this.model.isSurplus.getValue2()) {
					//Update the state of the complete button based on the budget surplus status.
					final boolean currentAvailable = SavingTargetBudgetFragment.this.model.availableBudget.getValue2() == 0.0;
					final GeneralPurposeDialog.DialogButton completeButton = dialogHost.findButton(R.id.dialog_option_continue);
					completeButton.enabled = currentAvailable;
					dialogHost.refreshContent();
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			//Check budget and display.
			final boolean isBudgetBalanced = isBudgetBalanced();
			// Typed amounts are committed or reverted before the drag, so the slider starts from
			// amounts that match the model.
			if (isBudgetBalanced) {
				applyRowAmounts();
			} else {
				refreshRowAmounts();
			}

			//Clear error fields.
			for (BudgetRow row : rows) {
				row.setErrorShown(false);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Sends the row name and its final amount once the drag ends.
			EventTracker.getInstance().trackEvent("Sparziele Budget festlegen", String.format("%s (%s)", model.name.getValue(), AmountFormatter.formatEuro(model.projectedAmount.getValue())));
		}
	}
}
