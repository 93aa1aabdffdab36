/*
 * Screen for creating or editing a savings target. createViewModel builds a GoalFormState from the
 * arguments, either loaded from the DAO or filled with defaults. onRestoreExtraState then looks up
 * the views, sets up the amount keyboard and builds the image picker row. onBindViewModel binds
 * model fields to those views with validators, visibility rules and tracking, so the lookups must
 * already have happened. Clicks, the date picker result (request 370) and the save-choice dialog
 * result (request 371) write back into the model or start background work. The saved-row event
 * ends the screen with the new id.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.bind.AmountEditDoubleView;
import de.welnezo.finanzassistent.model.bind.CompoundButtonCheckedBooleanView;
import de.welnezo.finanzassistent.model.bind.FragmentTitleStringView;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValidationErrorHandler;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityROBooleanView;
import de.welnezo.finanzassistent.widgets.AmountEditText;
import de.welnezo.finanzassistent.widgets.CustomSwitch;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Objects;

public class SavingTargetEditFragment extends BaseFragment implements Labeled, View.OnClickListener {
    public static final int INITIAL_INDEX = 0;


    /* focus state kept across recreation of the screen */
    public boolean hasNameFocus;
    /**
     * One controller serves the three amount fields; onUpPressed first asks it to close and stops
     * there if it was open.
     */
    public AmountKeyboardController amountKeyboard;
    /**
     * onResume acts on at most one of the four focus flags, checked in the order name, starting
     * balance, monthly rate, target amount.
     */
    public boolean hasTargetAmountFocus;
    public boolean hasMonthlyRateFocus;
    public boolean hasStartingBalanceFocus;
    /**
     * Set by casting the base class model in both onRestoreExtraState and onBindViewModel, so it
     * is available whichever runs first.
     */
    public GoalFormState viewModel;
    public ViewGroup targetAmountSection;
    public ViewGroup monthlyRateSection;
    public FrameLayout imageSection;
    public Button saveButton;
    public TextView subtitleText;
    public TextView targetDateText;
    public CustomSwitch targetAmountSwitch;
    public CustomSwitch targetDateSwitch;
    public TextView hintText;
    public EditText nameEdit;
    public AmountEditText targetAmountEdit;
    public LinearLayout imageContainer;
    public AmountEditText monthlyRateEdit;
    public TextView targetAmountErrorView;
    public AmountEditText startingBalanceEdit;
    public TextView startingBalanceErrorView;
    public ViewGroup startingBalanceSection;
    public TextView monthlyRateText;

    /**
     * Returns null when the intent has no extras or no extraId key, so a stored id of 0 is still
     * told apart from a missing one.
     */
    public static Long getTargetIdExtra(Intent intent) {
        if (intent.getExtras() == null || !intent.getExtras().containsKey("extraId")) {
            return null;
        }
        return intent.getExtras().getLong("extraId");
    }

    @Override
    public Parcelable createViewModel() {
        Bundle arguments = getArguments();
        GoalFormState vm = new GoalFormState();

        // Mode is EDIT only when arguments exist and extraMode is 1; missing arguments, a missing
        // key (read as 0) or any other value give ADD.
        vm.mode.setValue2(arguments != null && arguments.getInt("extraMode") == 1
                ? GoalFormState.Mode.EDIT : GoalFormState.Mode.ADD);

        // The presence of extraId, not the mode, decides whether a stored target is loaded;
        // without it a new target is built from defaults.
        if (arguments != null && arguments.containsKey("extraId")) {
            long id = arguments.getLong("extraId");
            SavingTarget savingTarget = App.getComponent(SavingTargetDao.class).load(id);
            vm.settings.fillFrom(savingTarget);
            vm.title.setValue2((String) vm.settings.name.getValue2());
            // A stored target with no amount still shows the calculator's maximum amount in the
            // form.
            if (savingTarget.getTargetAmount() == null) {
                vm.settings.targetAmount.setValue2(App.getComponent(SavingTargetCalculator.class).getMaxAmount());
            }
            vm.availableAmount.setValue2(App.getComponent(SavingTargetCalculator.class).calculateBalance());
            // The amount before editing is kept here; onSavingTargetSaved returns it to the caller
            // in the result intent.
            vm.previousTargetAmount.setValue2((Double) vm.settings.targetAmount.getValue2());
            // A null rate counts as 0.0, so the monthly rate section starts visible only for a
            // rate above zero. Example: 25.0 shows it, while null or 0.0 hides it.
            vm.monthlyRateSectionVisible.setValue2(ObjectUtils2.valueOrDefault(vm.settings.monthlyRate.getValue(), 0.0) > 0.0);
            // Runs after every input is set, so derived values are computed from the complete
            // state.
            vm.recalculate();
            EventTracker.getInstance().trackSimpleEvent("Sparziel bearbeiten");
        } else {
            GoalSettings settings = vm.settings;
            // Every default is written between beginUpdates and updatesFinished; a new field must
            // be set inside this pair to be part of the same batch.
            settings.beginUpdates();
            settings.id.setValue2(null);
            settings.name.setValue2(null);
            settings.targetAmount.setValue2(App.getComponent(SavingTargetCalculator.class).getMaxAmount());
            settings.targetDate.setValue2(App.getComponent(SavingTargetCalculator.class).getDefaultEndDate());
            settings.targetAmountEnabled.setValue2(Boolean.TRUE);
            settings.targetDateEnabled.setValue2(Boolean.TRUE);
            settings.savedAmount.setValue2(null);
            settings.startingBalance.setValue2(null);
            settings.monthlyRate.setValue2(null);
            settings.imageCode.setValue2(null);
            settings.closedDate.setValue2(null);
            settings.closed.setValue2(Boolean.FALSE);
            settings.updatesFinished();

            vm.availableAmount.setValue2(App.getComponent(SavingTargetCalculator.class).calculateBalance());
            // New targets take their title from a string resource instead of a stored name.
            vm.title.setValue2(App.instance.getString(R.string.createGoal));
            vm.recalculate();
            EventTracker.getInstance().trackSimpleEvent("Sparziel Neu");
        }
        return vm;
    }

    /**
     * Each child whose Integer tag equals the model's imageCode is selected and the others are
     * cleared; children without an Integer tag are left unchanged.
     */
    public final void updateImageSelection() {
        for (int i = 0, l = imageContainer.getChildCount(); i < l; i++) {
            ImageView imageView = ((ImageView) imageContainer.getChildAt(i));
            if (imageView.getTag() instanceof Integer) {
                boolean selected = ObjectUtils2.areEqual(
                        viewModel.settings.imageCode.getValue(), imageView.getTag());

                imageView.setSelected(selected);
            }
        }
    }

    /**
     * Handles a saved-row event; events whose parent is a different GoalFormState, compared by
     * identity, are ignored.
     */
    @Dispatch
    public void onSavingTargetSaved(GoalFormState.RowRef changedRow) {
        GoalFormState settingsModel = changedRow.parent;
        if (settingsModel == this.viewModel) {
            if (viewModel.mode.getValue() == GoalFormState.Mode.EDIT) {
                EventTracker.getInstance().trackSimpleEvent("Sparziele Bearbeiten Fertig");
            }
            Intent data = new Intent();
            data.putExtra("extraId", changedRow.rowId);
            Double previousTarget = viewModel.previousTargetAmount.getValue();
            // The previous amount is added only when it is non-null, so the receiver must treat
            // this extra as optional.
            if (previousTarget != null) {
                data.putExtra("extraPreviousTargetAmount", previousTarget);
            }
            finishWithResult(Activity.RESULT_OK, data);
            finishHost();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.fragment_savingtarget_edit;
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        navUpEndMode = 2;
        updateNavigationDrawer();
        finishWithResult(-10002, null);
    }

    /**
     * Both validators in onBindViewModel call this with the starting balance as amount and the
     * available amount as monthlyRate. It makes startingBalanceSection visible on every call, even
     * when no error is thrown.
     */
    public void validateAmounts(Double amount, Double monthlyRate) throws ModelValidationException {
        double targetAmount = ObjectUtils2.valueOrDefault(amount, 0.0d);
        double monthly = ObjectUtils2.valueOrDefault(monthlyRate, 0.0d);
        double startingBalance = ObjectUtils2.valueOrDefault(viewModel.settings.savedAmount.getValue(), 0.0d);
        startingBalanceSection.setVisibility(View.VISIBLE);
        // Example: amount 1000, savedAmount 200, monthlyRate 500 gives 800, which is greater than
        // 500, so it throws and the message shows 700 (500 + 200). An amount equal to 0.0 is
        // exempt.
        if (AmountFormatter.isGreater(targetAmount - startingBalance, monthly)) {
            if (!ObjectUtils2.areEqual(amount, 0.0d)) {
                throw new ModelValidationException(
                        getString(R.string.validate_startingAmount, AmountFormatter.formatEuro(monthly + startingBalance)));
            }
        }
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        viewModel = (GoalFormState) super.viewModel;

        nameEdit = findTypedViewInRoot(R.id.editText_name);

        TextView targetAmountTitle = findTypedViewInRoot(R.id.targetAmountTitle);

        subtitleText = findTypedViewInRoot(R.id.subtitle);

        targetAmountErrorView = findTypedViewInRoot(R.id.targetAmount_validateFailed);

        targetDateText = findTypedViewInRoot(R.id.targetDate);

        targetAmountSwitch = findTypedViewInRoot(R.id.targetAmountSwitch);

        targetDateSwitch = findTypedViewInRoot(R.id.targetDateSwitch);

        targetAmountEdit = findTypedViewInRoot(R.id.targetAmountEdit);
        targetAmountSection = findTypedViewInRoot(R.id.targetAmount_section);
        imageSection = findTypedViewInRoot(R.id.section_selectImage);

        startingBalanceErrorView = findTypedViewInRoot(R.id.startingBalanceError);
        // Starts hidden; the RedText error handlers bound for the starting balance and the
        // available amount use this view.
        startingBalanceErrorView.setVisibility(View.GONE);

        monthlyRateText = findTypedViewInRoot(R.id.monthlyRateText);
        startingBalanceEdit = findTypedViewInRoot(R.id.monthlyRate_edit);
        startingBalanceSection = findTypedViewInRoot(R.id.startingBalanceSection);

        hintText = findTypedViewInRoot(R.id.hintText);

        imageContainer = findTypedViewInRoot(R.id.selectImageContainer);

        monthlyRateSection = findTypedViewInRoot(R.id.monthlyRate_section);

        monthlyRateEdit = findTypedViewInRoot(R.id.reachDate_edit);
        saveButton = findTypedViewInRoot(R.id.button_savingTarget_save);

        double targetAmount = ObjectUtils2.valueOrDefault(this.viewModel.settings.targetAmount.getValue(), 0.0d);
        boolean hasAmount = targetAmount != 0.0d;
        double monthlyRate = ObjectUtils2.valueOrDefault(this.viewModel.settings.startingBalance.getValue(), 0.0d);
        // The label is changeRate when a non-zero target amount is at most the startingBalance
        // value, and changeRateAmount otherwise. Example: target 500 with starting balance 600
        // gives changeRate, and target 0 always gives changeRateAmount.
        boolean changeRateAmount = hasAmount && AmountFormatter.isGreaterOrEqual(monthlyRate, targetAmount);

        saveButton.setText(changeRateAmount ? R.string.changeRate : R.string.changeRateAmount);
        // The fragment is the click listener for save, cancel, the date text and every image view,
        // and onClick tells them apart by view id.
        saveButton.setOnClickListener(this);
        ((Button) findTypedViewInRoot(R.id.cancel)).setOnClickListener(this);
        // This view is shown only in EDIT mode.
        findViewInRoot(2131297470).setVisibility(
                this.viewModel.mode.getValue() == GoalFormState.Mode.EDIT
                        ? View.VISIBLE
                        : View.GONE
        );

        // All three amount fields use the same keyboard, each in mode ALL.
        amountKeyboard = new AmountKeyboardController(this, (AmountKeyboardView) findViewInRoot(R.id.target_amount_keyboard), true);
        amountKeyboard.attach(targetAmountEdit, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));
        amountKeyboard.attach(startingBalanceEdit, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));
        amountKeyboard.attach(monthlyRateEdit, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));

        // opens the date picker
        targetDateText.setOnClickListener(this);
        LayoutInflater inflater = getActivityInflater();

        // The row is cleared first so that restoring again does not add a second set of images.
        imageContainer.removeAllViews();

        int margin = getResources().getDimensionPixelOffset(R.dimen.gap_small);
        int i = 0;
        // EnumSet.range includes both end constants and yields them in declaration order, which
        // sets the order of the images.
        for (ImageCategory category : EnumSet.range(
                ImageCategory.IMAGE_01_URLAUB,
                ImageCategory.IMAGE_07_AUTO)) {

            ImageView view = (ImageView) inflater.inflate(R.layout.saving_target_image, imageContainer, false);
            // NO_ID sends clicks on these views to the NO_ID case in onClick, which reads the
            // Integer tag set below.
            view.setId(View.NO_ID);
            view.setImageDrawable(getResources().getDrawable(category.iconResId));
            view.setTag(category.code);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Because of the post-increment, the first image gets no left margin and each later
            // one gets gap_small. Example: three images get 0, m and m.
            if (i++ > 0) {
                params.leftMargin = margin;
            }

            view.setLayoutParams(params);

            view.setOnClickListener(this);

            imageContainer.addView(view);

        }

        // The selection is redrawn after the rebuild so the current imageCode is marked again.
        updateImageSelection();

        // Without a saved state the focus flags keep their values, which are false on a new
        // instance.
        if (savedInstanceState != null) {
            hasNameFocus = savedInstanceState.getBoolean("HAS_NAME_FOCUS", false);
            hasTargetAmountFocus = savedInstanceState.getBoolean("HAS_TARGET_AMOUNT_FOCUS", false);
            hasStartingBalanceFocus = savedInstanceState.getBoolean("HAS_STARTING_BALANCE_FOCUS", false);
            hasMonthlyRateFocus = savedInstanceState.getBoolean("HAS_MONTHLY_RATE_FOCUS", false);

        }


    }

    @Override
    public void onBindViewModel(UiBinder binder) {

        viewModel = (GoalFormState) super.viewModel;

        binder.builder(viewModel.title, new FragmentTitleStringView(this))
                .readOnly()
                .build();

        // The name is trimmed in both directions between model and view.
        binder.builder(viewModel.settings.name, new TextViewStringView(nameEdit))
                .addModelToViewValueFormatter(new ValueFormatter.Trim())
                .addViewToModelValueFormatter(new ValueFormatter.Trim())
                .build();

        // Validation errors for the target amount appear in targetAmountErrorView with the field
        // marked.
        binder.builder(viewModel.settings.targetAmount, new AmountEditDoubleView(targetAmountEdit))
                .setErrorHandler(new ValidationErrorHandler.RedText<>(targetAmountErrorView, targetAmountEdit))
                .build();


        StringUtils.bindReadOnly(binder, viewModel.settings.targetDateText, new TextViewStringView(targetDateText));

        // This adapter only sends tracking events, and only while isBound is true. The edit event
        // is sent in every mode and the ADD event is added in ADD mode, where a null value counts
        // as on.
        binder.builder(viewModel.settings.targetAmountEnabled, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                if (isBound()) {
                    EventTracker.getInstance().trackEvent(
                            "Sparziele Bearbeiten Zielbetrag aktivieren",
                            viewModel.settings.targetAmountEnabled.getValue2().booleanValue() ? "on" : "off");
                    if (viewModel.mode.getValue() == GoalFormState.Mode.ADD) {
                        EventTracker.getInstance().trackEvent(
                                "Sparziele Neu Zielbetrag aktivieren",
                                ObjectUtils2.booleanOrDefault((Boolean) newValue, true) ? "on" : "off");
                    }
                }
            }
        }).readOnly().build();
        // A second binding on the same flag drives the switch itself, separate from the tracking
        // adapter above.
        binder.builder(viewModel.settings.targetAmountEnabled, new CompoundButtonCheckedBooleanView(targetAmountSwitch)).build();
        // Same pattern as the target amount flag, except that a null value counts as off for the
        // ADD event.
        binder.builder(viewModel.settings.targetDateEnabled, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                if (isBound()) {
                    EventTracker.getInstance().trackEvent(
                            "Sparziele Bearbeiten Zieltermin aktivieren",
                            viewModel.settings.targetDateEnabled.getValue2().booleanValue() ? "on" : "off");
                    if (viewModel.mode.getValue() == GoalFormState.Mode.ADD) {
                        EventTracker.getInstance().trackEvent(
                                "Sparziele Neu Zieltermin aktivieren",
                                ObjectUtils2.booleanOrDefault((Boolean) newValue, false) ? "on" : "off");
                    }
                }
            }
        }).readOnly().build();
        binder.builder(viewModel.settings.targetDateEnabled, new CompoundButtonCheckedBooleanView(targetDateSwitch)).build();
        // Each enabled flag drives a pair of views whose visibility arguments are opposite in
        // every position, so for any flag state exactly one of the pair is shown.
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.settings.targetAmountEnabled, new ViewVisibilityROBooleanView(findViewInRoot(R.id.targetAmount), View.GONE, View.VISIBLE, View.GONE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.settings.targetAmountEnabled, new ViewVisibilityROBooleanView(targetAmountSection, View.VISIBLE, View.GONE, View.VISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.settings.targetDateEnabled, new ViewVisibilityROBooleanView(findViewInRoot(2131297475), View.GONE, View.VISIBLE, View.GONE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.settings.targetDateEnabled, new ViewVisibilityROBooleanView(findViewInRoot(R.id.targetDate_none), View.VISIBLE, View.GONE, View.VISIBLE));
        StringUtils.bindReadOnly(binder, viewModel.subtitle, new TextViewStringView(subtitleText));
        // INVISIBLE rather than GONE keeps the section's space in the layout; validateAmounts also
        // sets it visible directly.
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.startingBalanceVisible, new ViewVisibilityROBooleanView(startingBalanceSection, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));
        StringUtils.bindReadOnly(binder, viewModel.hint, new TextViewStringView(hintText));
        // A new starting balance is checked against the current available amount, and a change in
        // either value reruns validateAmounts with the other read from the model. Both report into
        // the same error view.
        binder.builder(viewModel.settings.startingBalance, new AmountEditDoubleView(startingBalanceEdit))
                .addValidator(new ValueValidator() {
                    @Override
                    public void onValidate(Object newValue) throws ModelValidationException {
                        Double monthlyRate = viewModel.availableAmount.getValue();
                        validateAmounts((Double) newValue, monthlyRate);
                    }
                })
                .setErrorHandler(new ValidationErrorHandler.RedText<>(startingBalanceErrorView, startingBalanceEdit)).build();
        // The available amount is shown formatted inside the monthlyRateText string, with null
        // shown as 0.
        binder.builder(viewModel.availableAmount, new ReadOnlyBindableViewAdapter(monthlyRateText) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                String monthlyRate = AmountFormatter.formatEuro(ObjectUtils2.valueOrDefault((Double) newValue, 0.0));
                String text = getString(R.string.monthlyRateText, monthlyRate);
                ((TextView) mView).setText(text);
            }
        }).addValidator(new ValueValidator() {
            @Override
            public void onValidate(Object newValue) throws ModelValidationException {
                Double startingBalance = viewModel.settings.startingBalance.getValue();
                validateAmounts(startingBalance, (Double) newValue);
            }
        }).setErrorHandler(new ValidationErrorHandler.RedText<>(startingBalanceErrorView, startingBalanceEdit)).readOnly().build();
        // The visibility set from the loaded rate in createViewModel is applied here.
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.monthlyRateSectionVisible, new ViewVisibilityROBooleanView(monthlyRateSection, View.VISIBLE, View.GONE, View.GONE));
        binder.builder(viewModel.settings.monthlyRate, new AmountEditDoubleView(monthlyRateEdit)).build();
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.imageSectionVisible, new ViewVisibilityROBooleanView(imageSection, View.VISIBLE, View.GONE, View.GONE));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasNameFocus) {
            nameEdit.requestFocus();
            targetAmountEdit.clearFocus();
            monthlyRateEdit.clearFocus();
            startingBalanceEdit.clearFocus();
            // The keyboard request is posted 500 ms later on a Handler bound to the current
            // thread, after the focus change has been made.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activityHelper.showKeyboardForField(nameEdit);
                }
            }, 500);
        } else if (hasStartingBalanceFocus) {
            nameEdit.clearFocus();
            startingBalanceEdit.requestFocus();
            monthlyRateEdit.clearFocus();
            targetAmountEdit.clearFocus();
        } else if (hasMonthlyRateFocus) {
            nameEdit.clearFocus();
            startingBalanceEdit.clearFocus();
            monthlyRateEdit.requestFocus();
            targetAmountEdit.clearFocus();
        } else if (hasTargetAmountFocus) {
            nameEdit.clearFocus();
            startingBalanceEdit.clearFocus();
            monthlyRateEdit.clearFocus();
            targetAmountEdit.requestFocus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each field's current focus is stored, and onResume reads it back through the flags
        // restored in onRestoreExtraState.
        outState.putBoolean("HAS_NAME_FOCUS", nameEdit.hasFocus());
        outState.putBoolean("HAS_TARGET_AMOUNT_FOCUS", targetAmountEdit.hasFocus());
        outState.putBoolean("HAS_STARTING_BALANCE_FOCUS", startingBalanceEdit.hasFocus());
        outState.putBoolean("HAS_MONTHLY_RATE_FOCUS", monthlyRateEdit.hasFocus());
    }

    @Override
    public boolean onBackPressed() {
        // The cancel result is set before tracking, and the return value depends only on whether
        // this class implements BackPressConsumer.
        finishWithResult(Activity.RESULT_CANCELED, null);
        if (viewModel.mode.getValue() == GoalFormState.Mode.EDIT) {
            EventTracker.getInstance().trackSimpleEvent("Sparziele Bearbeiten Abbruch");
        }
        return (Object) this instanceof BackPressConsumer;
    }

    @Override
    public boolean onUpPressed() {
        // When the amount keyboard was open, closing it consumes the press and the screen stays
        // open.
        if (this.amountKeyboard.closeIfOpen()) {
            return true;
        }
        if (viewModel.mode.getValue() == GoalFormState.Mode.EDIT) {
            EventTracker.getInstance().trackSimpleEvent("Sparziele Bearbeiten Abbruch");
        }
        finishWithResult(Activity.RESULT_CANCELED, null);
        return (Object) this instanceof BackPressConsumer;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_savingtarget, menu);
    }

    /**
     * Only the done item (id delete) is handled here: it stores the target. Pending edits are
     * committed first, and if that commit fails nothing happens. While busyCount is above 0,
     * further taps start no new work. The item is always reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.delete) {
            return super.onOptionsItemSelected(item);
        }
        if (uiBinder.commitPendingUpdates()) {
            activityHelper.hideKeyboardForActivity(getActivity());

            GoalFormState vm = viewModel;

            if (vm.busyCount.getValue2().intValue() <= 0) {
                // Both tasks get the same model: the UI task is posted to the main thread and the
                // load task runs in the background.
                App.runOnMainThread(new SavingTargetDeleteUiTask(vm));
                App.runInBackground(new SavingTargetLoadTask(vm));
            }

        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The earliest selectable date is tomorrow: the current calendar in calendarZone plus
            // one day, added on a clone so the base calendar is not changed.
            case R.id.targetDate:
                DatePickerFragment.DatePickerArgs reachingDateArgs = new DatePickerFragment.DatePickerArgs();
                Calendar reachingDateArgsCalendar0 = DateUtils2.currentCalendar();
                DateUtils2.applyZone(reachingDateArgsCalendar0, DateUtils2.calendarZone);
                Calendar reachingDateArgsCalendar1 = DateUtils2.cloneCalendar(reachingDateArgsCalendar0);
                reachingDateArgsCalendar1.add(Calendar.DATE, 1);
                reachingDateArgs.minDate = reachingDateArgsCalendar1.getTime();
                reachingDateArgs.selectedDate = viewModel.settings.targetDate.getValue();
                reachingDateArgs.title = getString(R.string.targetReachingDate);
                // Request code 370 is matched in onActivityResult to take over the chosen date.
                DatePickerFragment.show((HostActivity) getActivity(), 370, reachingDateArgs);
                return;
            case R.id.cancel:
                // Cancel posts an action request through the event bus handler instead of
                // finishing the screen here.
                EventBus eventBus = App.getEventDispatcher();
                final SavingTargetListFragment.ActionRequest cancelRequest = new SavingTargetListFragment.ActionRequest(
                        2131296383
                );
                eventBus.handler.post(EventPoster.obtain(eventBus, cancelRequest, null));
                return;
            case R.id.button_savingTarget_save:
                // Shows a two-button choice with include_amount as the default and request code
                // 371; onActivityResult acts only on the calculateProgression choice.
                GeneralPurposeDialog2.Builder progressBuilder = GeneralPurposeDialog2.newBuilder();
                progressBuilder.message = getString(R.string.savingTarge_decideForWay, viewModel.settings.name.getValue());
                progressBuilder.addButtonWithCode(R.id.include_amount, 2131821527);
                progressBuilder.addButtonWithCode(R.id.calculateProgression, 2131821529);
                progressBuilder.defaultButtonId = R.id.include_amount;
                progressBuilder.requestCode = 371;
                progressBuilder.showDefault(getFragmentManager());
                return;
            // Clicking the image that is already selected clears imageCode. Any other image stores
            // its category code and sends a selection event, and EDIT mode also tracks both cases.
            case View.NO_ID:
                if (v instanceof ImageView && v.getTag() instanceof Integer) {
                    Integer imageCode = (Integer) v.getTag();
                    if (ObjectUtils2.areEqual(viewModel.settings.imageCode.getValue(), imageCode)) {
                        viewModel.settings.imageCode.setValue2(null);
                    } else {
                        ImageCategory category = ImageCategory.fromCode(imageCode);
                        viewModel.settings.imageCode.setValue2(category.code);
                        EventTracker.getInstance().trackSimpleEvent("Sparziele Neu Bild Auswahl");
                    }
                    if (viewModel.mode.getValue() == GoalFormState.Mode.EDIT) {
                        EventTracker.getInstance().trackSimpleEvent("Sparziele Bearbeiten Bild Auswahl");
                    }
                    updateImageSelection();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 370:
                // Only an OK result with data is used, and only a non-null date replaces
                // targetDate, so cancelling keeps the old date.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    DatePickerFragment.DatePickerArgs params = (DatePickerFragment.DatePickerArgs) data.getSerializableExtra(
                            "DatePickerFragment.ID_PARAMS"
                    );
                    Date selectedDate = params.selectedDate;
                    if (selectedDate != null) {
                        viewModel.settings.targetDate.setValue2(selectedDate);
                    }
                }
                break;
            case 371:
                // The result code is compared with the button id given to addButtonWithCode, so
                // include_amount leads to no action here.
                if (resultCode == R.id.calculateProgression) {
                    SavingTargetCalculator calc = App.getComponent(SavingTargetCalculator.class);
                    Long targetId = viewModel.settings.id.getValue();
                    // A missing calculator component throws NullPointerException here, before any
                    // task is scheduled.
                    Objects.requireNonNull(calc);
                    App.runInBackground(new CloseSavingTargetTask(calc, "Sparziel bearbeiten Sparziel abschlie\u00dfen", targetId));
                    // The screen finishes right after the close task is queued, without waiting
                    // for it to run.
                    finishHost();
                }
        }
    }


}
