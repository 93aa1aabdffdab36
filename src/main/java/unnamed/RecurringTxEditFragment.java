/*
 * Screen for creating or editing a recurring transaction rule, backed by a RecurringTxRuleEditor
 * view model that createViewModel builds from the fragment arguments. onRestoreExtraState looks up
 * and configures the views and stores them in fields. onBindViewModel reads those fields, so the
 * lookups must run first, and ties each model value to a view through the UiBinder. Clicks open
 * the category, filter, date and preview screens, and onActivityResult routes their results back
 * into the model by request code (1305, 1307, 1301). The done menu item normalizes the name,
 * validates, and saves in the background, while returnResult, dispatched on the UI thread,
 * finishes with the rule id and a signed amount.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.bind.AmountEditDoubleView;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.CompoundButtonCheckedBooleanView;
import de.welnezo.finanzassistent.model.bind.EditTextStringView;
import de.welnezo.finanzassistent.model.bind.SpinnerEnumView;
import de.welnezo.finanzassistent.model.bind.TextViewCharSequenceView;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValidationErrorHandler;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityViewView;
import de.welnezo.finanzassistent.widgets.AmountEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class RecurringTxEditFragment extends BaseFragment implements Labeled, View.OnClickListener, Callback2 {
   /**
    * Assigned 0 in the static initializer at the end of the class.
    */
   public static final int DEFAULT_MODE;
   public EditText nameEdit;
   public AmountEditText amountEdit;
   public TextView nameLabel;
   public TextView previewText;
   public TextView summaryText;
   public TextView filterText;
   public TextView categoryText;
   public ImageView categoryIcon;
   public TextView dateText;
   public TextView filterError;
   public TextView amountError;
   public TextView categoryError;
   public CheckBox forecastCheckBox;
   public ViewGroup filterContainer;
   public ViewGroup expenditureContainer;
   public ViewGroup forecastContainer;
   public ViewGroup endConditionContainer;
   public Spinner typeSpinner;
   public Spinner amountTypeSpinner;
   public Spinner periodSpinner;
   public ScrollView scrollView;
   public AmountKeyboardController amountKeyboard;
   /**
    * Holds the cast viewModel; onRestoreExtraState, onPrepareOptionsMenu and onBindViewModel each
    * reassign it from viewModel before use.
    */
   public RecurringTxRuleEditor model;
   /**
    * Scroll offsets saved in onPause: index 0 holds the x offset and index 1 the y offset.
    */
   public int[] scrollPosition = new int[2];
   /**
    * Backs amountTypeSpinner with the strings from model.buildPrognosisOptions();
    * onAccountsChanged refills it when accounts change.
    */
   public RadioStringAdapter accountAdapter;
   /**
    * Backs typeSpinner with one label per AmountSign in ordinal order, which the amountSign
    * binding relies on when it maps spinner positions to ordinals.
    */
   public RadioStringAdapter typeAdapter;
   /**
    * Becomes true once the done action passes validation, after which further done taps return
    * true without saving again; read and written under synchronized(this).
    */
   public boolean finished = false;
   /**
    * Applied to the rule name in this order before committing: trim first, then remove double
    * spaces.
    */
   public final ValueFormatter.Trim trimmer = new ValueFormatter.Trim();
   public final ValueFormatter.RemoveDoubleSpaces spaceRemover = new ValueFormatter.RemoveDoubleSpaces();

   @Override
   public void onRestoreExtraState(Bundle savedInstanceState) {
      // The title depends on two things: whether the editor was opened from an existing rule
      // (isFromRule), and whether the host is a tablet.
      this.model = (RecurringTxRuleEditor)this.viewModel;
      if(this.model.isFromRule.getValue2().booleanValue()) {
         this.setTitleText(this.getString(this.isHostTablet()?2131821485:2131821484));
      } else {
         this.setTitleText(this.getString(this.isHostTablet()?2131821444:2131821443));
      }

      ((TextView)this.findTypedViewInRoot(2131297364)).setText(Html.fromHtml(this.getString(2131821286)));
      // Layout transitions are enabled on the top container and on its direct ViewGroup children
      // only; deeper descendants are not visited.
      ViewGroup topContainer = (ViewGroup)this.findTypedViewInRoot(2131296722);
      ViewUtils.enableLayoutTransitions(topContainer);

      for(int i = 0; i < topContainer.getChildCount(); ++i) {
         View v = topContainer.getChildAt(i);
         if(v instanceof ViewGroup) {
            ViewUtils.enableLayoutTransitions((ViewGroup)v);
         }
      }

      this.navigator.refresh();
      this.scrollView = (ScrollView)this.findViewInRoot(2131297511);
      // Posting defers the runnable to a later pass of the UI thread's message queue instead of
      // running it during this setup.
      this.scrollView.post(new ScrollRestoreRunnable(this));
      this.summaryText = (TextView)this.findTypedViewInRoot(2131297432);
      this.filterText = (TextView)this.findTypedViewInRoot(2131297431);
      this.previewText = (TextView)this.findTypedViewInRoot(2131297439);
      this.categoryText = (TextView)this.findTypedViewInRoot(2131297429);
      this.dateText = (TextView)this.findTypedViewInRoot(2131297436);
      this.categoryIcon = (ImageView)this.findTypedViewInRoot(2131297428);
      this.categoryIcon.setImageResource(CategoryIcon.DEFAULT.iconResId);
      this.nameLabel = (TextView)this.findTypedViewInRoot(2131297447);
      this.filterError = (TextView)this.findTypedViewInRoot(2131297433);
      this.amountError = (TextView)this.findTypedViewInRoot(2131297423);
      this.categoryError = (TextView)this.findTypedViewInRoot(2131297430);
      this.forecastCheckBox = (CheckBox)this.findTypedViewInRoot(2131297442);
      this.filterContainer = (ViewGroup)this.findTypedViewInRoot(2131297445);
      this.expenditureContainer = (ViewGroup)this.findTypedViewInRoot(2131297443);
      this.forecastContainer = (ViewGroup)this.findTypedViewInRoot(2131297438);
      this.endConditionContainer = (ViewGroup)this.findTypedViewInRoot(2131297426);
      // The error labels, the name label, the preview text and one further view start hidden;
      // validation and the visibility bindings in onBindViewModel show them when needed.
      this.categoryError.setVisibility(View.GONE);
      this.amountError.setVisibility(View.GONE);
      this.filterError.setVisibility(View.GONE);
      this.nameLabel.setVisibility(View.GONE);
      this.previewText.setVisibility(View.GONE);
      this.findViewInRoot(2131297435).setVisibility(View.GONE);
      this.nameEdit = (EditText)this.findTypedViewInRoot(2131297446);
      this.nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
      this.periodSpinner = (Spinner)this.findTypedViewInRoot(2131297440);
      // Spinner positions in this array adapter are mapped to RecurrencePeriod values by the
      // period binding, through RecurrencePeriod.fromPosition and period.position.
      ArrayAdapter<CharSequence> periodAdapter = ArrayAdapter.createFromResource(this.getActivity(), 2130903046, 2131493303);
      periodAdapter.setDropDownViewResource(2131493301);
      this.periodSpinner.setAdapter(periodAdapter);
      this.amountTypeSpinner = (Spinner)this.findTypedViewInRoot(2131297437);
      this.accountAdapter = new RadioStringAdapter(this.amountTypeSpinner, this.getActivityInflater(), true);
      // The item list is replaced in place and the adapter notified before it is attached;
      // onAccountsChanged repeats the same clear, addAll, notify sequence.
      List<String> items = this.model.buildPrognosisOptions();
      this.accountAdapter.items.clear();
      this.accountAdapter.items.addAll(items);
      this.accountAdapter.notifyDataSetChanged();
      this.amountTypeSpinner.setAdapter(this.accountAdapter);
      this.typeSpinner = (Spinner)this.findTypedViewInRoot(2131297444);
      this.amountEdit = (AmountEditText)this.findTypedViewInRoot(2131297425);
      this.amountEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
      // A minus is not allowed because the sign comes from typeSpinner (amountSign), which
      // returnResult applies; input is also capped at 6 digits.
      this.amountEdit.setMinusAllowed(false);
      this.amountEdit.setLimitDigits(6);
      this.typeAdapter = new RadioStringAdapter(this.typeSpinner, this.getActivityInflater());
      RecurringTxRuleEditor.AmountSign amountSign = RecurringTxRuleEditor.AmountSign.EXPENDITURE;
      ArrayList signStrings = new ArrayList();

      // Labels are added in AmountSign.values() order, so list position equals ordinal and matches
      // enumToPosition and positionToEnum in onBindViewModel.
      for(RecurringTxRuleEditor.AmountSign sign : RecurringTxRuleEditor.AmountSign.values()) {
         signStrings.add(sign.label);
      }

      this.typeAdapter.items.clear();
      this.typeAdapter.items.addAll(signStrings);
      this.typeAdapter.notifyDataSetChanged();
      this.typeSpinner.setAdapter(this.typeAdapter);
      AmountKeyboardView keyboardView = (AmountKeyboardView)this.findViewInRoot(2131297102);
      // The custom amount keyboard is attached to amountEdit in all modes; onBackPressed closes it
      // first if it is open.
      this.amountKeyboard = new AmountKeyboardController(this, keyboardView, true);
      this.amountKeyboard.attach(this.amountEdit, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));
      // The date text, one further view (the category target in onClick), the filter text and the
      // preview text all route to onClick, which dispatches on the view id.
      this.dateText.setOnClickListener(this);
      this.findViewInRoot(2131297427).setOnClickListener(this);
      this.filterText.setOnClickListener(this);
      this.previewText.setOnClickListener(this);
      // Shows the category already stored in the model, or the empty state if none is set.
      this.updateCategory();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The soft keyboard is forced hidden on return from any child screen; the window is
      // null-checked first.
      if(this.getActivity().getWindow() != null) {
         this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      }

      switch(requestCode) {
      // Date result: only a non-null selected date replaces firstDate, so a cancelled or empty
      // pick keeps the previous date. The tracked event carries the formatted date.
      case 1301:
         if(resultCode == Activity.RESULT_OK && data != null) {
            DatePickerFragment.DatePickerArgs params = (DatePickerFragment.DatePickerArgs)data.getSerializableExtra("DatePickerFragment.ID_PARAMS");
            Date date = params.selectedDate;
            if(date != null) {
               this.model.firstDate.setValue2(date);
               EventTracker.getInstance().trackEvent(this.model.isFromRule.getValue2().booleanValue()?"Wiederk. Buchung Erste Ausführung":"Neue Wiederk. Buchung Erste Ausführung", DateUtils2.format(params.selectedDate));
            }
         }
         break;
      // Category result: stores the chosen id, re-runs validateCategory to show or clear the
      // error, then refreshes the label and icon; tracking is skipped if the id does not load a
      // category.
      case 1305:
         if(resultCode == Activity.RESULT_OK && data != null) {
            this.model.setCategoryId(CategorySelectorFragment.getCategoryIdExtra(data));
            this.validateCategory();
            Kategorie category = App.getComponent(KategorieDao.class).load(this.model.categoryId);
            if(category != null) {
               EventTracker.getInstance().trackEvent(this.model.isFromRule.getValue2().booleanValue()?"Wiederk. Buchung Kategorie":"Neue Wiederk. Buchung Kategorie", category.getName());
            }

            this.updateCategory();
         }
         break;
      // Filter result: the returned editor is a parceled object, so its state is copied into the
      // existing model.filterEditor, and only if it differs. Listeners attached to that object,
      // including the validateFilter listener added in createViewModel, therefore stay attached.
      case 1307:
         if(resultCode == Activity.RESULT_OK && data != null) {
            FilterViewModel2 filterEditor = (FilterViewModel2)data.getParcelableExtra("extraFilterObject");
            if(!filterEditor.equals(this.model.filterEditor)) {
               this.model.filterEditor.copyFrom(filterEditor);
            }
         }
      }

   }

   @Override
   public void onClick(View view) {
      Navigator2 navi = this.navigator;
      // Clicks do nothing while no navigator is set.
      if(navi != null) {
         switch(view.getId()) {
         // Opens the category selector preselected with the current category id; the choice
         // returns under request code 1305.
         case 2131297427:
            Bundle b = new Bundle();
            CategorySelectorFragment.putCategoryIdExtra(b, this.model.categoryId);
            navi.startForResult(CategorySelectorFragment.class, b, 1305);
            break;
         // Hides the keyboard, then hands the current filterEditor to the filter screen; the
         // edited copy comes back under 1307 with the same extra key.
         case 2131297431:
            App.getComponent(ViewUtils.class).hideKeyboardForActivity(this.getActivity());
            Bundle filterArgs = new Bundle();
            filterArgs.putParcelable("extraFilterObject", this.model.filterEditor);
            navi.startForResult(FilterEditFragment.class, filterArgs, 1307);
            break;
         // Both branches use request code 1301. Tablet hosts show the picker through
         // DatePickerFragment.show on the HostActivity, while other hosts hide the keyboard and
         // push the picker as a screen with the args serialized into the bundle.
         case 2131297436:
            DatePickerFragment.DatePickerArgs params = new DatePickerFragment.DatePickerArgs();
            params.selectedDate = this.model.firstDate.getValue();
            params.title = this.getString(2131821437);
            if(this.isHostTablet()) {
               DatePickerFragment.show((HostActivity)this.getActivity(), 1301, params);
            } else {
               App.getComponent(ViewUtils.class).hideKeyboardForActivity(this.getActivity());
               Bundle pickerArgs = new Bundle();
               pickerArgs.putSerializable("DatePickerFragment.ID_PARAMS", params);
               navi.startForResult(DatePickerFragment.class, pickerArgs, 1301);
            }
            break;
         // Builds a rule from the current, unsaved editor state with buildRule(true) and opens the
         // preview screen; onActivityResult has no branch for 1302.
         case 2131297439:
            EventTracker.getInstance().trackSimpleEvent(this.model.isFromRule.getValue2().booleanValue()?"Wiederk. Buchung Vorschau":"Neue Wiederk. Buchung Vorschau");
            RecurringTxRule rule = this.model.buildRule(true);
            int flags = RecurringTxFragment.FLAG_NONE;
            Bundle args = new Bundle();
            args.putSerializable("rule", rule);
            navi.startForResult(RecurringTxFragment.class, args, 1302);
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout resource and navigation mode are set before updateNavigationDrawer is called.
      this.layoutResId = 2131493029;
      this.setHasOptionsMenu(true);
      this.navUpEndMode = 2;
      this.updateNavigationDrawer();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      this.optionsMenu = menu;
      inflater.inflate(2131558425, menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() == 2131296385) {
         // finished is checked and set under the lock, so two rapid taps cannot both pass
         // validation and start two saves.
         synchronized(this) {
            if(!this.finished) {
               EditText nameEdit = this.nameEdit;
               String name = nameEdit.getText().toString();
               String nameNewTrim = this.trimmer.onFormatValue(name);
               String nameNew = this.spaceRemover.onFormatValue(nameNewTrim);
               // The normalized name is written back before commitPendingUpdates, so the binder
               // commits the cleaned text into ruleName.
               nameEdit.setText(nameNew);
               // The checks short-circuit: if the binder rejects a value, category and filter are
               // not validated, so only the first failure shows. On failure finished stays false,
               // so the user can fix the input and tap again.
               if(!this.uiBinder.commitPendingUpdates() || !this.validateCategory() || !this.validateFilter()) {
                  return super.onOptionsItemSelected(item);
               }

               this.finished = true;
            } else {
               return true;
            }
         }

         // The parent is notified with true and the save starts in the background. This method
         // does not close the screen; returnResult does that when a Placeholder event is
         // dispatched.
         EventTracker.getInstance().trackSimpleEvent(this.model.isFromRule.getValue2().booleanValue()?"Wiederk. Buchung Fertig":"Neue Wiederk. Buchung Fertig");
         this.notifyParentUpdated(true);
         RecurringTxRuleEditor editor = this.model;
         SaveRecurringTxAction action = new SaveRecurringTxAction(editor);
         App.runInBackground(action);
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      this.activityHelper.hideKeyboardForActivity(this.getActivity());
      // Saved so the scroll position can be restored after the view is rebuilt.
      this.scrollPosition[0] = this.scrollView.getScrollX();
      this.scrollPosition[1] = this.scrollView.getScrollY();
   }

   @Override
   public void onPrepareOptionsMenu(Menu menu) {
      super.onPrepareOptionsMenu(menu);
      MenuItem item = menu.findItem(2131296385);
      this.model = (RecurringTxRuleEditor)this.viewModel;
      if(this.model != null) {
         // Done is enabled when loadingVisibility is 8 (View.GONE) or the rule is not periodic,
         // with a null isPeriodic counting as false. The isPeriodic and loadingVisibility
         // listeners call invalidateMenuOptions, so this check re-runs when either changes.
         item.setEnabled(this.model.loadingVisibility.getValue2().intValue() == 8 || !ObjectUtils2.toBoolean(this.model.isPeriodic.getValue(), false));
      }

   }

   @Override
   public boolean onUpPressed() {
      EventTracker.getInstance().trackSimpleEvent(this.model.isFromRule.getValue2().booleanValue()?"Wiederk. Buchung Abbruch":"Neue Wiederk. Buchung Abbruch");
      return (Object)this instanceof BackPressConsumer;
   }

   @Override
   public boolean onBackPressed() {
      // A back press that only closes the amount keyboard is consumed without tracking a cancel.
      // Otherwise the press is tracked as a cancel, and a fragment inside a host activity finishes
      // that host.
      if(this.amountKeyboard.closeIfOpen()) {
         return true;
      } else {
         EventTracker.getInstance().trackSimpleEvent(this.model.isFromRule.getValue2().booleanValue()?"Wiederk. Buchung Abbruch":"Neue Wiederk. Buchung Abbruch");
         if(this.isInHostActivity()) {
            this.finishHost();
            return true;
         } else {
            return (Object)this instanceof BackPressConsumer;
         }
      }
   }

   @Override
   public void onBindViewModel(UiBinder binder) {
      // Each builder call links one model value to a view. Calls marked readOnly are display
      // bindings driven by the model.
      RecurringTxRuleEditor _model = this.model = (RecurringTxRuleEditor)this.viewModel;
      binder.builder(_model.period, new SpinnerEnumView(this.periodSpinner) {
         @Override
         public int enumToPosition(Enum rhythm) {
            RecurrencePeriod period = (RecurrencePeriod)rhythm;
            return period == null?-1:period.position;
         }

         @Override
         public Enum positionToEnum(int position) {
            return RecurrencePeriod.fromPosition(position);
         }
      }).addOnValueChangedListener(new BindableValue.OnValueChangedListener<RecurrencePeriod>() {
         // initialized starts false, so the first callback after build is never tracked. Later
         // period changes are tracked only while isPeriodic is true.
         public boolean initialized = false;

         @Override
         public void onValueChanged(BindableValue<RecurrencePeriod> value) {
            if(this.initialized && ObjectUtils2.toBoolean(RecurringTxEditFragment.this.model.isPeriodic.getValue(), false)) {
               EventTracker.getInstance().trackEvent(RecurringTxEditFragment.this.model.isFromRule.getValue2().booleanValue()?"Wiederk. Buchung Periode":"Neue Wiederk. Buchung Periode", value.getValue2().getLabel(RecurringTxEditFragment.this.getResources()));
            }

            this.initialized = true;
         }
      }).build();
      binder.builder(_model.prognosisType, new SpinnerEnumView(this.amountTypeSpinner) {
         @Override
         public int enumToPosition(Enum prognosisType) {
            RecurringTxRuleEditor.PrognosisType type = (RecurringTxRuleEditor.PrognosisType)prognosisType;
            RecurringTxRuleEditor.PrognosisType[] types = RecurringTxRuleEditor.PrognosisType.values();

            for(int i = 0; i < types.length; ++i) {
               if(types[i] == type) {
                  return i;
               }
            }

            return -1;
         }

         @Override
         public Enum positionToEnum(int position) {
            return position >= 0 && position < RecurringTxRuleEditor.AmountSign.values().length?RecurringTxRuleEditor.PrognosisType.values()[position]:RecurringTxRuleEditor.PrognosisType.LAST_VALUE;
         }
      }).build();
      // The name is validated neither on focus change nor on each keystroke, so its errors surface
      // when pending updates are committed from the done action. RedText marks nameLabel and
      // nameEdit.
      binder.builder(_model.ruleName, (new EditTextStringView(this.nameEdit)).setValidateOnFocusChanged(false).setValidateOnEveryCharacter(false)).setErrorHandler(new ValidationErrorHandler.RedText<>(this.nameLabel, this.nameEdit)).build();
      binder.builder(_model.countText, new TextViewStringView(this.previewText)).addModelToViewValueFormatter(new ValueFormatter() {
         @Override
         public Object onFormatValue(Object modelValue) {
            String countText = (String)modelValue;
            String date = RecurringTxEditFragment.this.getString(2131821291);
            return date + " " + countText;
         }
      }).readOnly().build();
      // statisticsVisibility drives two views at once: the preview text and the view bound on the
      // next line.
      binder.builder(_model.statisticsVisibility, new ViewVisibilityViewView(this.previewText)).readOnly().build();
      binder.builder(_model.statisticsVisibility, new ViewVisibilityViewView(this.findViewInRoot(2131297435))).readOnly().build();
      StringUtils.bindReadOnly(binder, _model.dateText, new TextViewStringView(this.dateText));
      // Every change, including the first, refreshes the menu because done enablement depends on
      // isPeriodic. Tracking happens only on later changes to true.
      binder.builder(_model.isPeriodic, new CompoundButtonCheckedBooleanView(this.forecastCheckBox)).addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {
         public boolean initialized = false;

         @Override
         public void onValueChanged(BindableValue<Boolean> value) {
            RecurringTxEditFragment.this.invalidateMenuOptions();
            if(ObjectUtils2.toBoolean(value.getValue(), false) && this.initialized) {
               EventTracker.getInstance().trackSimpleEvent(RecurringTxEditFragment.this.model.isFromRule.getValue2().booleanValue()?"Wiederk. Buchung Prognose":"Neue Wiederk. Buchung Prognose");
            }

            this.initialized = true;
         }
      }).build();
      binder.builder(_model.periodVisibility, new ViewVisibilityViewView(this.filterContainer)).readOnly().build();
      binder.builder(_model.expenditureVisibility, new ViewVisibilityViewView(this.expenditureContainer)).readOnly().build();
      binder.builder(_model.incomeVisibility, new ViewVisibilityViewView(this.forecastContainer)).readOnly().build();
      // Besides toggling endConditionContainer, each loadingVisibility change refreshes the menu,
      // since onPrepareOptionsMenu reads it.
      binder.builder(_model.loadingVisibility, new ViewVisibilityViewView(this.endConditionContainer)).addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
         @Override
         public void onValueChanged(BindableValue<Integer> value) {
            RecurringTxEditFragment.this.invalidateMenuOptions();
         }
      }).readOnly().build();
      binder.builder(_model.amountSign, new SpinnerEnumView(this.typeSpinner) {
         @Override
         public int enumToPosition(Enum amountSign) {
            RecurringTxRuleEditor.AmountSign sign = (RecurringTxRuleEditor.AmountSign)amountSign;
            // The ordinal mapping works because typeAdapter was filled in values() order. In
            // positionToEnum, an out-of-range position such as -1 falls back to EXPENDITURE.
            return sign == null?-1:sign.ordinal();
         }

         @Override
         public Enum positionToEnum(int position) {
            return position >= 0 && position < RecurringTxRuleEditor.AmountSign.values().length?RecurringTxRuleEditor.AmountSign.values()[position]:RecurringTxRuleEditor.AmountSign.EXPENDITURE;
         }
      }).build();
      // Amount validation errors are shown in amountError, and amountEdit is marked as well.
      binder.builder(_model.amount, new AmountEditDoubleView(this.amountEdit)).setErrorHandler(new ValidationErrorHandler.RedText<>(this.amountError, this.amountEdit)).build();
      binder.builder(_model.summaryText, new TextViewCharSequenceView(this.summaryText)).readOnly().build();
      // The filter row shows summaryHint, while summaryText and one further view follow
      // summaryVisibility.
      StringUtils.bindReadOnly(binder, _model.summaryHint, new TextViewStringView(this.filterText));
      binder.builder(_model.summaryVisibility, new ViewVisibilityViewView(this.summaryText)).readOnly().build();
      binder.builder(_model.summaryVisibility, new ViewVisibilityViewView(this.findViewInRoot(2131297434))).readOnly().build();
   }

   /**
    * Does nothing unless the navigator's active screen is the rule list.
    */
   public final void notifyParentUpdated(boolean notify) {
      // Sets the list's active flag to the argument: true when saving starts in
      // onOptionsItemSelected, false after returnResult finishes.
      if(this.navigator != null) {
         BaseFragment f = this.navigator.activeScreen();
         if(f instanceof RecurringRuleListFragment) {
            ((RecurringRuleListFragment)f).viewModel.active.setValue2(notify);
         }
      }

   }

   @Override
   public Parcelable createViewModel() {
      // The mode is EDIT in every case, whether an existing rule, a transaction id or neither is
      // passed.
      RecurringTxRuleEditor model = new RecurringTxRuleEditor();
      model.mode.setValue2(RecurringTxRuleEditor.Mode.EDIT);
      Bundle args = this.getArguments();
      Long rtxId = null;
      RecurringTxRule rule = null;
      // Arguments must be non-null. "Wkb" loads an existing rule by id; otherwise "transaction"
      // supplies a transaction id. With neither key, bindRule receives null and null.
      if(args.containsKey("Wkb")) {
         rule = App.getComponent(RecurringTxRuleDao.class).load(args.getLong("Wkb"));
      } else if(args.containsKey("transaction")) {
         rtxId = Long.valueOf(args.getLong("transaction"));
      }

      model.bindRule(rule, rtxId);

      try {
         // The account preset applies only when the id is positive; a missing key reads as -1 and
         // is skipped.
         if(args.containsKey("account") && args.getLong("account", -1L) > 0L) {
            // Changes inside are batched, and updatesFinished sits in finally so the batch is
            // closed even if an exception interrupts the loop.
            model.filterEditor.beginUpdates();
            try {
               long accountId = args.getLong("account");
               int index = 0;

               // Finds the account's list position. For example, with account ids 3, 5 and 9 and
               // accountId 5, index ends at 1. The match also presets a monthly periodic rule with
               // an adjusted first date. If no account matches, nothing is changed.
               for(Konto account : model.filterEditor.getAccounts()) {
                  if(ObjectUtils2.sameLong(account.getId(), accountId)) {
                     FilterViewModel2 filterEditor = model.filterEditor;
                     filterEditor.accountId = accountId;
                     filterEditor.notifyValueChanged();
                     model.filterEditor.accountIndex.setValue2(index);
                     model.isPeriodic.setValue2(Boolean.TRUE);
                     model.period.setValue2(RecurrencePeriod.MONTHLY);
                     Date date1 = DateUtils2.adjust(App.getComponent(DateHolder.class).getLast(), DateUtils2.calendarZone, 7);
                     model.firstDate.setValue2(date1);
                     break;
                  }

                  ++index;
               }
            } finally {
               model.filterEditor.updatesFinished();
            }
         }
      } catch (Exception e) {
         int marker = LogConfig.level;
      }

      // The listener is attached only after the preset above, so those preset changes do not
      // trigger validateFilter; later filter edits re-validate and update filterError.
      model.filterEditor.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Void>() {
         @Override
         public void onValueChanged(BindableValue<Void> value) {
            RecurringTxEditFragment.this.validateFilter();
         }
      });
      return model;
   }

   @Dispatch(
      thread = EventBus.ThreadModeAsRegistered.UI
   )
   public void returnResult(RecurringTxRuleEditor.Placeholder event) {
      // Events that arrive after the fragment is detached are ignored.
      if(this.isAdded()) {
         Intent result = new Intent();
         result.putExtra("Wkb", this.model.getRuleId());
         RecurringTxRuleEditor aModel = this.model;
         Double amount = aModel.amount.getValue();
         Double outAmount;
         // An explicit amount is signed by amountSign. For example, 25.0 as EXPENDITURE becomes
         // -25.0 and as INCOME stays 25.0. A null amount reads as 0.0, and zero is returned
         // unmultiplied, so it never becomes -0.0.
         if(ObjectUtils2.toBoolean(aModel.hasAmount.getValue(), false)) {
            boolean income = aModel.amountSign.getValue() == RecurringTxRuleEditor.AmountSign.INCOME;
            double amount1 = ObjectUtils2.toDouble(amount, 0.0D);
            if(amount1 == 0.0D) {
               outAmount = Double.valueOf(amount1);
            } else {
               outAmount = Double.valueOf(amount1 * (double)(income?1:-1));
            }
         } else if(aModel.prognosisType.getValue() == RecurringTxRuleEditor.PrognosisType.AVERAGE_VALUE) {
            outAmount = aModel.averageValuePrognosis;
         } else {
            outAmount = aModel.lastValuePrognosis;
         }

         result.putExtra("amount", outAmount);
         // The result is delivered before the host is finished, and the parent list's active flag
         // is reset afterwards.
         this.finishWithResult(Activity.RESULT_OK, result);
         this.finishHost();
         this.notifyParentUpdated(false);
      }
   }

   @Dispatch
   public void onAccountsChanged(AccountsUpdatedEvent event) {
      // Rebuilds the prognosis option strings for the new account set; the spinner's selected
      // position is not changed here.
      RadioStringAdapter adapter = this.accountAdapter;
      List<String> items = this.model.buildPrognosisOptions();
      adapter.items.clear();
      adapter.items.addAll(items);
      adapter.notifyDataSetChanged();
   }

   public final void updateCategory() {
      Kategorie category = null;
      // -1 means no category, so no lookup is made. A missing or unloadable category shows empty
      // text and a fallback icon.
      if(this.model.categoryId.longValue() != -1L) {
         category = App.getComponent(KategorieDao.class).load(this.model.categoryId);
      }

      if(category == null) {
         this.categoryText.setText("");
         this.categoryIcon.setImageResource(2131231009);
      } else {
         // The category's stored icon code is turned into a CategoryIcon to get the drawable
         // resource.
         CategoryIcon icon = CategoryIcon.fromCode(category.getIcon());
         this.categoryIcon.setImageResource(icon.iconResId);
         this.categoryText.setText(category.getName());
      }

   }

   public boolean validateCategory() {
      // Returns false while no category is chosen; this blocks the done action and shows the error
      // with the warning text color. Choosing a category restores the normal color and hides the
      // error.
      if(this.model.categoryId == -1L) {
         this.categoryError.setVisibility(View.VISIBLE);
         this.categoryError.setText(this.getString(2131821440));
         this.categoryText.setTextColor(this.getResources().getColorStateList(2131099838));
         return false;
      } else {
         this.categoryText.setTextColor(this.getResources().getColorStateList(2131099984));
         this.categoryError.setVisibility(View.GONE);
         return true;
      }
   }

   public boolean validateFilter() {
      // The current editor state is applied to a fresh Filter, and an empty result is rejected.
      // This runs from the done action and from the filterEditor change listener, so the error
      // follows edits.
      FilterViewModel2 filterEditor = this.model.filterEditor;
      Filter filter = new Filter();
      filterEditor.applyTo(filter);
      if(filter.isEmpty()) {
         this.filterError.setVisibility(View.VISIBLE);
         this.filterError.setText(2131821445);
         return false;
      } else {
         this.filterError.setVisibility(View.GONE);
         return true;
      }
   }

   static {
      // DEFAULT_MODE is the class's only static field.
      DEFAULT_MODE = 0;
   }
}
