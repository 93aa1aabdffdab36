/*
 * Edits one budget category, or a subcategory when opened from another instance of this same
 * editor, through a BudgetCategoryState view model that a UiBinder ties to the layout.
 * createViewModel fills the model from the launch arguments, onRestoreExtraState looks up the
 * views and attaches click handlers, and onBindViewModel then binds model values to those views
 * with validators, error handlers and change listeners. onBindViewModel uses the view fields set
 * in onRestoreExtraState, so that step must run first. Subcategory rows are drawn by
 * refreshSubcategoryRows and can be picked in a contextual action mode for edit or delete. Each of
 * these actions starts another screen whose answer returns through onActivityResult by request
 * code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.bind.AmountEditDoubleView;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BindableView;
import de.welnezo.finanzassistent.model.bind.CompoundButtonCheckedBooleanView;
import de.welnezo.finanzassistent.model.bind.FragmentTitleStringView;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValidationErrorHandler;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.model.bind.ViewEnabledBooleanView;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityBooleanView;
import de.welnezo.finanzassistent.widgets.AmountEditText;
import de.welnezo.finanzassistent.widgets.CustomSwitch;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * One onClick and one onLongClick serve every view this fragment listens to: the icon label, the
 * recurring label, the add button and each subcategory row. Each handler switches on the view id.
 */
public class CategoryEditFragment extends BaseFragment implements Labeled, View.OnClickListener, View.OnLongClickListener {

   public static final int ZERO_VALUE = 0;
   /**
    * Set in createViewModel and read again from viewModel in onRestoreExtraState and
    * onBindViewModel, so after a recreate it refers to the restored instance rather than a fresh
    * one.
    */
   public BudgetCategoryState model;
   /**
    * Created in onRestoreExtraState; onBackPressed asks it to close first, so it must exist before
    * the first back press.
    */
   public AmountKeyboardController amountKeyboard;
   /**
    * Both services are looked up once, when the fragment object is constructed.
    */
   public CategoryHelper categoryManager = App.getService(CategoryHelper.class);
   public BudgetLimitCalculator budgetManager = App.getService(BudgetLimitCalculator.class);
   /**
    * The last limit warning is kept so a newer warning can cancel it, and so back press can
    * dismiss it before the screen closes.
    */
   public Toast toast;
   public TextView recurringLabel;
   public TextView budgetSummaryText;
   public CustomSwitch budgetSwitch;
   public EditText nameEdit;
   public TextView limitErrorText;
   public TextView iconTextView;
   public TextView nameErrorText;
   public AmountEditText amountEdit;
   public View budgetRow;
   public View limitRow;
   public TextView limitLabel;
   public TextView nameHintText;
   public View recurringRow;

   public View iconRow;
   public Button addSubcategoryButton;
   public LinearLayout subcategoryContainer;
   public LinearLayout subcategoryList;
   public FrameLayout contentFrame;

   /**
    * Mode is 10 only when both ids are positive, otherwise 6. For example, parent 3 with id 7
    * gives 10, and parent 0 with id 7 gives 6. The type is stored by ordinal and read back with
    * BudgetType.values()[type], so reordering that enum changes what stored arguments mean. The
    * caller's bundle is filled and returned.
    */
   public static Bundle buildArguments(Bundle args, long oberkategorieId, long id, BudgetType type) {
      args.putLong("extraDataId", id);
      args.putInt("extraMode", oberkategorieId > 0 && id > 0 ? 10 : 6);
      args.putInt("extraListType", type.ordinal());
      return args;
   }

   /**
    * Events whose owner is a different model instance are ignored by reference comparison, so only
    * a save started from this model closes the screen. The new category id is passed back to the
    * caller.
    */
   @Dispatch
   public void onSaveEvent(BudgetCategoryState.CategoryRef ref) {
      if (model != ref.owner) {
         return;
      }
      Intent result = new Intent();
      result.putExtra("extraDataId", ref.categoryId);
      finishWithResult(Activity.RESULT_OK, result);
      finishHost();
   }

   /**
    * Collects id and name pairs for the category and every subcategory, skipping exclude by
    * identity, so a child editor or picker can reject a name already in use. The item being edited
    * is skipped so its own name does not count as a duplicate.
    */
   public void putUsedNames(Bundle args, CategoryItem2 exclude) {
      List<Long> ids = new ArrayList<Long>();
      ArrayList<String> names = new ArrayList<String>();
      if (model.category != exclude) {
         ids.add(model.category.id.getValue());
         names.add(model.category.name.getValue());
      }
      for (CategoryItem2 entry : model.entries) {
         if (entry != exclude) {
            ids.add(entry.id.getValue());
            names.add(entry.name.getValue());
         }
      }
      // Both lists grow together, so index i pairs an id with its name. A null id becomes 0 in the
      // long array. For example, the category (5, Food) plus an unsaved entry (null, Snacks) gives
      // ids {5, 0} and names {Food, Snacks}.
      if (ids.size() == names.size()) {
         long res[] = new long[ids.size()];
         for (int i = 0; i < ids.size(); i++) {
            res[i] = ObjectUtils2.longOrDefault(ids.get(i), 0L);
         }
         args.putLongArray("extraUsedNamesIds", res);
         args.putStringArrayList("extraUsedNames", names);
      }
   }

   /**
    * Non-null only while the contextual mode is shown. It is set in onPrepareActionMode and
    * cleared in onDestroyActionMode. refreshSubcategoryRows reads it to decide whether to
    * highlight the selected row.
    */
   public ActionMode2 actionMode;
   public ActionMode2.ActionModeCallback actionModeCallback = new ActionMode2.ActionModeCallback() {
      @Override
      public boolean onCreateActionMode(ActionMode2 actionMode, Menu menu) {
         getActivity().getMenuInflater().inflate(2131558401, menu);
         return true;
      }

      @Override
      public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
         // The mode is closed before the action runs. onDestroyActionMode clears actionMode but
         // leaves selectedIndex, so getSelectedEntry below still returns the tapped row.
         mode.finish();
         switch (item.getItemId()) {
         case R.id.menu_edit_category:
            startEditorForResult(10, model.getSelectedEntry(), 700);
            break;
         case R.id.menu_delete:
            CategoryItem2 selectedEntry = model.getSelectedEntry();

            // Delete needs a selected entry that has an icon; otherwise nothing happens and no
            // dialog appears.
            if (selectedEntry == null || selectedEntry.icon.getValue() == null) {
               break;
            }

            // The stored record decides the system flag. A missing record or a null flag is
            // treated as not system.
            Kategorie cat = App.getService(KategorieDao.class).load(selectedEntry.id.getValue());
            Boolean systemCategory = cat == null ? null : cat.getSystemCategory();
            // System categories get only an information dialog with a single button, and deletion
            // stops here.
            if (systemCategory != null && systemCategory) {
               GeneralPurposeDialog2.Builder dialog = GeneralPurposeDialog2.newBuilder();
               dialog.messageRes = 2131820743;
               dialog.addButton(2131296267);
               dialog.cancelCodeDefault = 2131296267;
               dialog.showDefault(getFragmentManager());
               break;
            }

            // Unsaved entries (null id) and entries without recurring rules get a confirm dialog
            // answered under request 702, where a discard result confirms. Entries with recurring
            // rules go to DeleteCategoryFragment under request 703 instead.
            if ((selectedEntry = model.getSelectedEntry()) != null && (selectedEntry.id.getValue() == null || !categoryManager.hasRecurringRules(selectedEntry.id.getValue()))) {
               GeneralPurposeDialog2.Builder dialog = GeneralPurposeDialog2.newBuilder();
               dialog.messageRes = 2131820744;
               dialog.addButton(2131296266);
               dialog.addButton(R.id.discard);
               dialog.cancelCodeDefault = 2131296266;
               dialog.requestCode = 702;
               dialog.showDefault(getFragmentManager());
            } else {
               if (actionMode != null) {
                  actionMode.finish();
               }
               getActivity().supportInvalidateOptionsMenu();
               CategoryItem2 entry = model.getSelectedEntry();
               if (entry != null && entry.id.getValue() != null) {
                  Bundle args = new Bundle();
                  // The delete screen receives the entry id under the key data.
                  args.putLong("data", entry.id.getValue2());
                  launchFragmentActivityForResult(DeleteCategoryFragment.class, args, 703);
               }
            }
            break;
         }
         return false;
      }

      @Override
      public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
         // The mode is stored here so row clicks can later invalidate or finish it. Each
         // invalidate reruns this method, which keeps the title in step with the newly selected
         // entry.
         actionMode = mode;
         CategoryItem2 entry = model.getSelectedEntry();
         if (entry != null) {
            mode.setTitle(entry.name.getValue());
         }
         return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode2 mode) {
         // Redraws the rows so the selection highlight disappears as soon as the mode ends.
         actionMode = null;
         refreshSubcategoryRows();
      }
   };
   /**
    * Checks the category name against the names in the launch arguments, passing the category's
    * own id so its current name is not flagged. The returned value is a string resource turned
    * into the error message.
    */
   public ValueValidator<String> nameValidator = new ValueValidator<String>() {
      @Override
      public void onValidate(String value) throws ModelValidationException {
         Integer errorRes = model.findNameError(getArguments(), value, model.category.id.getValue());
         if (errorRes != null) {
            throw new ModelValidationException(getString(errorRes));
         }
      }
   };

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout resource and navigation modes are set here, before the view is created.
      this.layoutResId = 2131492964;
      setHasOptionsMenu(true);
      navUpEndMode = 2;
      updateNavigationDrawer();
      navMode = 2;
      updateNavigationDrawer();

      finishWithResult(-10002, null);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(2131558425, menu);
   }

   @Override
   public void onRestoreExtraState(Bundle savedInstanceState) {
      // The binder's viewModel may be a restored instance, so the field is refreshed from it
      // before any view work.
      model = (BudgetCategoryState) viewModel;
      navigator.refresh();

      iconTextView = (TextView) findTypedViewInRoot(R.id.TextViewIcon);
      nameEdit = (EditText) findTypedViewInRoot(R.id.EditTextName);
      nameErrorText = (TextView) findTypedViewInRoot(R.id.EditTextNameError);
      limitErrorText = (TextView) findTypedViewInRoot(R.id.EditTextLimitError);
      recurringLabel = (TextView) findTypedViewInRoot(R.id.TextViewRecurring);
      recurringRow = findTypedViewInRoot(R.id.RowRecurring);
      budgetRow = findTypedViewInRoot(R.id.RowBudget);
      limitRow = findTypedViewInRoot(R.id.RowLimit);
      budgetSummaryText = (TextView) findTypedViewInRoot(R.id.TextViewRowBudgetSummary);
      budgetSwitch = (CustomSwitch) findTypedViewInRoot(R.id.SwitchBudget);
      limitLabel = (TextView) findTypedViewInRoot(R.id.TextViewLimit);
      nameHintText = (TextView) findTypedViewInRoot(R.id.TextViewNameHint);
      iconRow = findTypedViewInRoot(R.id.row_icon);
      amountEdit = (AmountEditText) findTypedViewInRoot(R.id.EditTextAmount);
      subcategoryContainer = (LinearLayout) findTypedViewInRoot(R.id.categories_edit_subcategory_container);
      subcategoryList = (LinearLayout) findTypedViewInRoot(R.id.categories_edit_subcategory_list);
      addSubcategoryButton = (Button) findTypedViewInRoot(R.id.ButtonAddSubcategory);
      contentFrame = (FrameLayout) findTypedViewInRoot(R.id.categories_edit_content_frame);

      // Both error labels start hidden.
      nameErrorText.setVisibility(View.GONE);
      limitErrorText.setVisibility(View.GONE);

      iconTextView.setOnClickListener(this);
      recurringLabel.setOnClickListener(this);
      addSubcategoryButton.setOnClickListener(this);

      // The amount field gets the custom on-screen amount keyboard in the ALL mode.
      amountKeyboard = new AmountKeyboardController(this, (AmountKeyboardView) findViewInRoot(R.id.keyboard_view));
      amountKeyboard.attach(amountEdit, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));
   }

   @Override
   public void onBindViewModel(UiBinder uiBinder) {
      model = (BudgetCategoryState) viewModel;

      // The fragment title follows the model label one way only.
      uiBinder.builder(model.label, new FragmentTitleStringView(this)).readOnly().build();

      CategoryUiHelpers.bindVisibility(uiBinder, model.hasResult,
            new ViewVisibilityBooleanView(contentFrame, View.VISIBLE, View.GONE, View.GONE));

      // isMonthly is read once at bind time and picks where the name appears. When true, the icon
      // label shows it with no trimming; when false, the edit field shows it, trimmed in both
      // directions. A later change of isMonthly does not swap this binding.
      if (model.isMonthly.getValue2()) {
         uiBinder.builder(model.category.name, new TextViewStringView(iconTextView))
               .setErrorHandler(new ValidationErrorHandler.RedText<String>(nameErrorText, iconTextView))
               .addValidator(nameValidator)
               .build();
      } else {
         uiBinder.builder(model.category.name, new TextViewStringView(nameEdit))
               .addViewToModelValueFormatter(new ValueFormatter.Trim())
               .addModelToViewValueFormatter(new ValueFormatter.Trim())
               .setErrorHandler(new ValidationErrorHandler.RedText<String>(nameErrorText, nameEdit))
               .addValidator(nameValidator)
               .build();
      }

      // The icon is bound read-only; getValueForModel returns null, so the view never writes an
      // icon back to the model.
      uiBinder.builder(model.category.icon, new BindableView<CategoryIcon, Object>(this) {

         @Override
         public void onValueInModelChanged(CategoryIcon newValue) {
            // Reads the icon from the model instead of newValue; without an icon the label shows
            // no drawable.
            CategoryIcon categoryIcon = model.category.icon.getValue();
            if (categoryIcon == null) {
               iconTextView.setCompoundDrawables(null, null, null, null);
               return;
            }
            Drawable icon = getResources().getDrawable(categoryIcon.iconResId);
            // The drawable is a square of 1.25 times the label text size, truncated to int. For
            // example, 16 px text gives 20 px, and 17 px gives 21.25, which becomes 21.
            int width = (int) (iconTextView.getTextSize() * 1.25);
            icon.setBounds(0, 0, width, width);
            iconTextView.setCompoundDrawables(icon, null, null, null);
         }

         @Override
         public CategoryIcon getValueForModel() {
            return null;
         }

      }).addValidator(new ValueValidator<CategoryIcon>() {

         @Override
         public void onValidate(CategoryIcon icon) throws ModelValidationException {
            // An icon is required only when isMonthly is true; otherwise a missing icon passes
            // validation.
            if (model.isMonthly.getValue2()) {
               if (icon == null) {
                  throw new ModelValidationException(getString(2131820779));
               }
            }
         }

      }).readOnly().build();

      CategoryUiHelpers.bindVisibility(uiBinder, model.budgetVisible,
            new ViewVisibilityBooleanView(subcategoryContainer, View.VISIBLE, View.GONE, View.GONE));

      // Each switch toggle is tracked and redraws the budget summary. When the budget turns on and
      // the selected flag is false, a DelayedRefreshTask is posted after 100 ms and the field's
      // current amount is set again.
      uiBinder.builder(model.category.budgetLimit.budgetEnabled, new CompoundButtonCheckedBooleanView(budgetSwitch))
            .addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {

               @Override
               public void onValueChanged(BindableValue<Boolean> source) {
                  EventTracker.getInstance().trackEvent("Budget aus Umsätzen", source.getValue2() ? "on" : "off");
                  updateBudgetSummary();
                  if (model.category.budgetLimit.budgetEnabled.getValue2() && !model.selected.getValue2()) {
                     rootView.postDelayed(new DelayedRefreshTask(CategoryEditFragment.this), 100L);
                     amountEdit.setAmount(amountEdit.getAmount());
                  }
               }
            }).build();

      // The same flag drives the enabled state of the summary text and its row.
      uiBinder.builder(model.category.budgetLimit.budgetEnabled, new ViewEnabledBooleanView(budgetSummaryText, false)).build();
      uiBinder.builder(model.category.budgetLimit.budgetEnabled, new ViewEnabledBooleanView(budgetRow, false)).build();

      // The own-limit flag enables the label, the amount field and the limit row together.
      uiBinder.builder(model.category.budgetLimit.ownLimitEnabled, new ViewEnabledBooleanView(limitLabel, false)).build();
      uiBinder.builder(model.category.budgetLimit.ownLimitEnabled, new ViewEnabledBooleanView(amountEdit, false)).build();
      uiBinder.builder(model.category.budgetLimit.ownLimitEnabled, new ViewEnabledBooleanView(limitRow, false)).build();

      uiBinder.builder(model.category.budgetLimit.limitAmount, new AmountEditDoubleView(amountEdit))
            .setErrorHandler(new ValidationErrorHandler.RedText<Double>(limitErrorText, amountEdit))
            .addValidator(new ValueValidator<Double>() {

               @Override
               public void onValidate(Double value) throws ModelValidationException {
                  // Validation applies only while an own limit is enabled. A null amount counts as
                  // -1.0 and fails; 0.0 passes. With the flag off, any value passes.
                  if (model.category.budgetLimit.ownLimitEnabled.getValue2() && ObjectUtils2.doubleOrDefault(value, -1.0) < 0.0) {
                     throw new ModelValidationException(getString(2131820753));
                  }
               }
            }).addOnValueChangedListener(new BindableValue.OnValueChangedListener<Double>() {

               @Override
               public void onValueChanged(BindableValue<Double> source) {
                  EventTracker.getInstance().trackSimpleEvent("SetOwnLimit");
                  // A warning toast appears when the new limit exceeds the remaining budget. For
                  // example, remaining 200 and limit 250 shows it, while limit 150 does not. A
                  // null remaining amount or null limit shows nothing. The previous toast is
                  // cancelled so repeated edits do not stack.
                  Double remaining = model.remainingBudget.getValue();
                  if (remaining != null) {
                     Double limit = model.category.budgetLimit.limitAmount.getValue();
                     if (limit != null && limit > remaining) {
                        if (toast != null) {
                           toast.cancel();
                        }
                        toast = Toast.makeText(getActivity(), getString(2131820761, AmountFormatter.formatAmount(remaining)),
                              Toast.LENGTH_LONG);
                        toast.show();
                     }
                  }
               }
            }).build();

      // The icon label, icon row and name hint appear together, driven by isMonthly.
      CategoryUiHelpers.bindVisibility(uiBinder, model.isMonthly, new ViewVisibilityBooleanView(iconTextView, View.VISIBLE, View.GONE, View.GONE));
      CategoryUiHelpers.bindVisibility(uiBinder, model.isMonthly, new ViewVisibilityBooleanView(iconRow, View.VISIBLE, View.GONE, View.GONE));
      CategoryUiHelpers.bindVisibility(uiBinder, model.isMonthly, new ViewVisibilityBooleanView(nameHintText, View.VISIBLE, View.GONE, View.GONE));
      // The recurring label and its row appear together, driven by hasBudget.
      CategoryUiHelpers.bindVisibility(uiBinder, model.hasBudget, new ViewVisibilityBooleanView(recurringLabel, View.VISIBLE, View.GONE, View.GONE));
      CategoryUiHelpers.bindVisibility(uiBinder, model.hasBudget, new ViewVisibilityBooleanView(recurringRow, View.VISIBLE, View.GONE, View.GONE));

      // For the list and the add button, the VISIBLE and GONE arguments are swapped relative to
      // the name field. The name field shows exactly when they are hidden.
      uiBinder.builder(model.isYearly, new ViewVisibilityBooleanView(nameEdit, View.VISIBLE, View.GONE, View.GONE)).build();
      uiBinder.builder(model.isYearly, new ViewVisibilityBooleanView(subcategoryList, View.GONE, View.VISIBLE, View.GONE)).build();
      uiBinder.builder(model.isYearly, new ViewVisibilityBooleanView(addSubcategoryButton, View.GONE, View.VISIBLE, View.GONE)).build();

      // Any change to the entries list redraws the rows. This is how the add in case 701 of
      // onActivityResult reaches the screen without an explicit refresh. The view value is never
      // written back.
      uiBinder.builder(model.entries, new BindableView<List<CategoryItem2>, Object>(new Object()) {

         @Override
         public void onValueInModelChanged(List<CategoryItem2> newValue) {
            refreshSubcategoryRows();
         }

         @Override
         public List<CategoryItem2> getValueForModel() {
            return null;
         }
      }).readOnly().build();

      uiBinder.builder(model.selected, new ReadOnlyBindableViewAdapter<Boolean, Object>(this) {

         @Override
         public void onValueInModelChanged(Boolean newValue) {
            // The selected flag acts as a one-shot signal, set from extraEditLimit. When true, it
            // turns the budget off, focuses the amount field and resets itself to false, so the
            // next model change does not repeat it.
            if (ObjectUtils2.booleanOrDefault(newValue, false)) {
               model.category.budgetLimit.budgetEnabled.setValue2(false);
               amountEdit.requestFocus();
               model.selected.setValue2(false);
            }
         }
      }).readOnly().build();

      // Draws the summary once so it is filled before the switch is ever toggled.
      updateBudgetSummary();
   }

   /**
    * The summary depends on how many budget periods the calculator returns for the stored day of
    * month. With fewer than one period, it is a single line. Otherwise a header and CRLF are
    * followed by a line at 85 percent size: one string for exactly one period, and a string
    * formatted with the count for more. For example, 3 periods gives the header plus the count
    * line.
    */
   public final void updateBudgetSummary() {
      SpannableStringBuilder summary = new SpannableStringBuilder();
      int periods = budgetManager.getPeriods(DateFormatter.getStoredDayOfMonth()).size();
      if (periods < 1) {
         summary.append(getString(2131820766));
      } else {
         summary.append(getString(2131820763)).append("\r\n");
         int start = summary.length();
         summary.append(periods == 1 ? getString(2131820767) : getString(2131820764, periods));
         summary.setSpan(new RelativeSizeSpan(.85f), start, summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      budgetSummaryText.setText(summary);
   }

   /**
    * Rows are not drawn in yearly mode, where the list is hidden. Existing child views are reused
    * by position, only missing ones are inflated, and surplus ones are removed. For example, 5
    * children and 3 entries ends with removeViews(3, 2).
    */
   public final void refreshSubcategoryRows() {
      if (model.isYearly.getValue2()) {
         return;
      }
      int position = 0;
      for (final CategoryItem2 entry : model.entries) {
         SubcategoryRowHolder holder;
         View row = subcategoryList.getChildAt(position);
         if (row == null) {
            holder = new SubcategoryRowHolder();
            row = getLayoutInflater().inflate(2131493176, subcategoryList, false);
            holder.row = (LinearLayout) row;
            holder.label = (TextView) row.findViewById(R.id.text);
            subcategoryList.addView(row, position);
            row.setTag(holder);
         }
         else {
            holder = (SubcategoryRowHolder) row.getTag();
         }
         // The row's position is rewritten on each pass, so click handlers map a row to the
         // current index in entries.
         holder.position = position;

         holder.label.setText(entry.name.getValue());
         // Only the selected entry is highlighted, and only while the action mode is open. Every
         // other row gets the normal background.
         holder.row.setBackgroundResource(actionMode != null && entry == model.getSelectedEntry() ? 2131230871
               : 2131231359);
         // Listeners are attached on every pass. The click handlers switch on the row's id, so the
         // inflated row must carry the subcategory row id.
         holder.row.setOnClickListener(CategoryEditFragment.this);
         holder.row.setOnLongClickListener(CategoryEditFragment.this);
         position++;
      }
      if (subcategoryList.getChildCount() > position) {
         subcategoryList.removeViews(position, subcategoryList.getChildCount() - position);
      }
   }

   /**
    * Opens another instance of this fragment. extraStartedFromEdit makes the child's save return
    * the subcategory instead of saving it. The child's used names skip the edited entry, so its
    * own name is allowed.
    */
   public final void startEditorForResult(int mode, CategoryItem2 category, int requestCode) {
      activityHelper.hideKeyboardForActivity(getActivity());

      Bundle args = new Bundle();
      args.putInt("extraMode", mode);
      args.putBoolean("extraStartedFromEdit", true);
      args.putInt("extraListType", model.type.getValue2().ordinal());
      if (category != null) {
         args.putParcelable("extraCategory", category);
      }
      putUsedNames(args, category);
      launchFragmentActivityForResult(CategoryEditFragment.class, args, requestCode);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request codes: 700 edits the selected entry, 701 adds one, 702 answers the delete dialog,
      // 703 returns from the delete screen and 704 returns from the icon picker. 706 has no case
      // here, so only the delayed runner at the end runs for it.
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode) {
      case 700:
         if (resultCode == Activity.RESULT_OK && data.hasExtra("extraSubcategory")) {
            CategoryItem2 updated = data.getParcelableExtra("extraSubcategory");

            // The local named model shadows the field, so the field is reached through this.model.
            // The selected entry is updated in place, and then the rows are redrawn.
            CategoryItem2 model = this.model.getSelectedEntry();
            if (model != null) {
               model.copyFrom(updated);
            }
            refreshSubcategoryRows();
         }
         break;
      case 701:
         if (resultCode == Activity.RESULT_OK && data.hasExtra("extraSubcategory")) {
            CategoryItem2 updated = data.getParcelableExtra("extraSubcategory");
            model.entries.add(updated);
         }
         break;
      case 702:
         if (resultCode == R.id.discard) {
            // The entry is taken at selectedIndex. An entry with a null id was never stored, so it
            // is only removed from the list. A stored one is deleted through the helper, and the
            // batch sink is flushed first.
            int pos = model.selectedIndex.getValue2();
            CategoryItem2 entry = model.entries.get(pos);
            if (entry != null) {
               if (entry.id.getValue() != null) {
                  App.getService(CategoryHelper.class).deleteCategory(entry.id.getValue2());
                  App.getService(BatchSink.class).flush();
               }
               model.entries.remove(entry);
            }
         }
         // The selection is cleared whether the dialog was confirmed or cancelled.
         model.selectedIndex.setValue2(null);
         break;
      case 703:
         if (resultCode == Activity.RESULT_OK) {
            CategoryItem2 entry = model.getSelectedEntry();
            if (entry != null) {
               // The delete screen has already handled storage, so only the list entry is removed.
               model.entries.remove(entry);
            }
         }
         break;
      case 704:
         if (resultCode == Activity.RESULT_OK) {
             Bundle bundle;

             // A missing Intent or missing extras are treated as an empty bundle. The model stays
             // as it was, but pending updates are still committed.
             if (data != null && data.getExtras() != null) {
                bundle = data.getExtras();
             } else {
                bundle = new Bundle();
             }

            if (bundle.containsKey("extraIcon")) {
               // The picker returns an icon code, which is mapped back to a CategoryIcon.
               model.category.icon.setValue2(CategoryIcon.fromCode(bundle.getInt("extraIcon")));
            }
            if (bundle.containsKey("extraName")) {
               String name = bundle.getString("extraName");
               model.category.name.setValue2(name);
            }

            // Pushes the new icon and name to the views right away, without waiting for the next
            // binder update.
            uiBinder.commitPendingUpdates();
         }
         break;
      }
      // Every result, handled or not, posts a PendingActionRunner after 200 ms.
      rootView.postDelayed(new PendingActionRunner(this), 200L);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The save action hides the keyboard and commits pending view edits first. A failed commit
      // keeps the screen open and leaves the validation errors in place.
      switch (item.getItemId()) {
      case R.id.date_picker_view:
         activityHelper.hideKeyboardForActivity(getActivity());

         if (!uiBinder.commitPendingUpdates()) {
            return true;
         }

         // Each subcategory name is checked against all other names, with the entry itself
         // excluded through putUsedNames. All failures are collected into one dialog instead of
         // stopping at the first.
         List<String> errors = new ArrayList<>();
         for (CategoryItem2 entry : model.entries) {
            Bundle args = new Bundle();
            putUsedNames(args, entry);
            if (model.findNameError(args, entry.name.getValue(), entry.id.getValue()) != null) {
               errors.add(entry.name.getValue());
            }
         }
         if (!errors.isEmpty()) {
            StringBuilder msg = new StringBuilder();
            for (String error : errors) {
               // A newline goes between messages and none before the first, so two bad names give
               // two lines.
               if (msg.length() != 0) {
                  msg.append("\n");
               }
               msg.append(getString(2131820756, error));
            }

            GeneralPurposeDialog2.Builder dialog = GeneralPurposeDialog2.newBuilder();
            dialog.addButton(2131296267);
            dialog.message = msg.toString();
            dialog.showDefault(getChildFragmentManager());
         } else {
            // A child editor started from this screen returns its subcategory to the parent. The
            // parent stores it later through case 700 or 701.
            if (model.isYearly.getValue2() && model.excluded.getValue2()) {
               EventTracker.getInstance().trackSimpleEvent("Unterkategorie Fertig");

               Intent result = new Intent();
               result.putExtra("extraSubcategory", model.category);
               finishWithResult(Activity.RESULT_OK, result);

               finishHost();
            } else {
               if (model.hasFlags(4)) {
                  EventTracker.getInstance().trackEvent("EditOrCreateCategory", null);
               }
               // Only start saving when no other operation is pending
               if (model.pendingOperations.getValue2() <= 0) {
                  // The save task and its result task are queued with this model. onSaveEvent
                  // closes the screen once a CategoryRef owned by this model arrives.
                  App.execute(new SaveCategoryTask(model));
                  App.post(new SaveCategoryResultTask(model));
               }
            }
         }
         return true;
      default:
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
      case R.id.categories_edit_subcategory_row:
         if (view.getTag() instanceof SubcategoryRowHolder) {
            SubcategoryRowHolder holder = (SubcategoryRowHolder) view.getTag();
            if (actionMode != null) {
               if (!ObjectUtils2.intEquals(model.selectedIndex.getValue(), holder.position)) {
                  CategoryItem2 entry = model.getEntry(holder.position);
                  if (entry != null && !entry.systemCategory.getValue2()) {
                     model.selectedIndex.setValue2(holder.position);
                     actionMode.invalidate();
                  }
               } else {
                  actionMode.finish();
               }
            }
            refreshSubcategoryRows();
         }
         break;
      case R.id.TextViewIcon:
         // System categories cannot change name or icon; an information dialog is shown instead of
         // the picker.
         if (ObjectUtils2.booleanOrDefault(model.category.systemCategory.getValue(), false)) {
            GeneralPurposeDialog2.Builder dialog = GeneralPurposeDialog2.newBuilder();
            dialog.messageRes = 2131820770;
            dialog.addButton(2131296267);
            dialog.cancelCodeDefault = 2131296267;
            dialog.showDefault(getFragmentManager());
            break;
         }

         String label = String.format("\"%s\"-%s", model.category.name, String.valueOf(model.category.icon.getValue()));
         EventTracker.getInstance().trackEvent("Kategorie bearbeiten Name und Symbol", label);
         Bundle args = new Bundle();
         // The picker receives the icon code, id and name only when each is set. It also receives
         // the used names without this category. Its answer comes back as request 704.
         args.putInt("extraType", 0);
         if (model.category.icon.getValue() != null) {
            args.putInt("extraIcon", model.category.icon.getValue().code);
         }
         if (model.category.id.getValue() != null) {
            args.putLong("extraCategoryId", model.category.id.getValue());
         }
         if (model.category.name.getValue() != null) {
            args.putString("extraName", model.category.name.getValue());
         }

         putUsedNames(args, model.category);
         launchFragmentActivityForResult(CategoryPickerFragment.class, args, 704);
         break;
      case R.id.ButtonAddSubcategory:
         // Any open selection mode is closed. A child editor then opens in mode 9 with no
         // category, and its answer returns as 701.
         if (actionMode != null) {
            actionMode.finish();
         }
         EventTracker.getInstance().trackSimpleEvent("Neue Unterkategorie aus Kat. Bearbeiten");
         startEditorForResult(9, null, 701);
         break;
      case R.id.TextViewRecurring:
         if (actionMode != null) {
            actionMode.finish();
         }
         EventTracker.getInstance().trackSimpleEvent("Wiederkehrende Buchung aus Kat bearbeiten");
         Intent intent;

         // The target screen depends on recurring data: proposals but no rules opens the proposal
         // list, and neither rules nor proposals opens the recurring bookings screen. In every
         // other case, a master-detail screen opens with the rule list as its master class.
         if (RecurringTxHelper.hasProposalsButNoRules()) {
            Bundle args2 = null;
            intent = SingleFragmentHostActivity.createIntent(getActivity(), ProposalListFragment.class, args2);
         } else if (RecurringTxHelper.hasNoRulesOrProposals()) {
            Bundle args2 = null;
            intent = SingleFragmentHostActivity.createIntent(getActivity(), RecurringBookingsFragment.class, args2);
         } else {
            Bundle args2 = new Bundle();
            args2.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", RecurringRuleListFragment.class);
            intent = SingleFragmentHostActivity.createIntent(getActivity(), MasterDetailFragment.class, args2);

         }
         startActivityForResult(intent, 706);
         break;
      }
   }

   @Override
   public boolean onLongClick(View v) {
      switch (v.getId()) {
      case R.id.categories_edit_subcategory_row:
         if (v.getTag() instanceof SubcategoryRowHolder) {
            SubcategoryRowHolder holder = (SubcategoryRowHolder) v.getTag();
            CategoryItem2 entry = model.getEntry(holder.position);
            if (entry != null && !entry.systemCategory.getValue2()) {
               model.selectedIndex.setValue2(holder.position);
               getHostActivityAs(HostActivity.class).startSupportActionMode(actionModeCallback);
               refreshSubcategoryRows();
            }
         }
         return true;
      default:
         return false;
      }
   }

   @Override
   public void onStop() {
      super.onStop();

      // Hides the soft keyboard whenever the fragment stops, so it does not stay open over the
      // next screen.
      activityHelper.hideKeyboardForActivity(getActivity());
   }

   @Override
   public boolean onUpPressed() {
      finishWithResult(Activity.RESULT_CANCELED, null);
      if (model.hasFlags(2)) {
         EventTracker.getInstance().trackSimpleEvent("Kategorie Bearbeiten Abbruch");
      }
      if (model.hasFlags(8)) {
         EventTracker.getInstance().trackSimpleEvent("Unterkategorie zurück");
      }
      // Returns true only when this instance also implements BackPressConsumer.
      return this instanceof BackPressConsumer;
   }

   @Override
   public boolean onBackPressed() {
      // The first back press only closes an open amount keyboard. A later press cancels the
      // result, dismisses any toast, closes the host and always reports the press as handled.
      if (amountKeyboard.closeIfOpen()) {
         return true;
      }
      if (model.hasFlags(2)) {
         EventTracker.getInstance().trackSimpleEvent("Kategorie Bearbeiten Abbruch");
      }
      finishWithResult(Activity.RESULT_CANCELED, null);
      if (model.isYearly.getValue2()) {
         EventTracker.getInstance().trackSimpleEvent("Unterkategorie zurück");
      }
      if (toast != null) {
         toast.cancel();
      }
      finishHost();

      return true;
   }

   @Override
   public Parcelable createViewModel() {
      model = new BudgetCategoryState();
      Bundle args = getArguments();
      if (args != null) {
         int mode = args.getInt("extraMode", 5);
         model.flags.setValue2(mode);

         Long dataId = null;

         // The id is taken only when its key is present, so a missing id stays null instead of
         // becoming getLong's default of 0.
         if (args.containsKey("extraDataId")) {
            dataId = args.getLong("extraDataId");
         }

         CategoryItem2 category = args.getParcelable("extraCategory");

         // The flags are set before isYearly and hasBudget are read here. In yearly mode, an id
         // with no category loads by id. With a category, the branch below either copies it in
         // full or only takes its id as parent and its icon.
         if (model.isYearly.getValue2()) {
            if (category == null && dataId != null) {
               model.setCategoryId(dataId);
            } else if (category != null) {
               // We are editing a subcategory
               if (model.hasBudget.getValue2()) {
                  model.category.copyFrom(category);
               } else {
                  // We are adding a new subcategory
                  model.category.oberKategorieId.setValue2(category.id.getValue());
                  model.category.icon.setValue2(category.icon.getValue());
               }
            }
         } else {
            if (dataId != null) {
               model.setCategoryId(dataId);
            }
         }
         // extraEditLimit becomes the one-shot selected flag consumed in onBindViewModel.
         // extraStartedFromEdit decides whether save returns the subcategory to the parent.
         model.selected.setValue2(args.getBoolean("extraEditLimit"));
         model.excluded.setValue2(args.getBoolean("extraStartedFromEdit", false));
         int type = args.getInt("extraListType", 0);
         // The type ordinal defaults to 0, and so to the first BudgetType.
         model.type.setValue2(BudgetType.values()[type]);
      }
      return model;
   }

   /**
    * Stored as each row's tag. Its position is rewritten on every refresh, so click handlers can
    * map a row back to an index in entries.
    */
   public class SubcategoryRowHolder {

      public LinearLayout row;
      public TextView label;
      public int position;
   }
}
