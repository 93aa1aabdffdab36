/*
 * Edits a filter made of four sections (bank contact, account, amount and search text), each a
 * header that expands into an editable block. onCreate copies the passed filter into the view
 * model, onRestoreExtraState opens sections that already hold values and registers their views in
 * per-section maps, and onBindViewModel binds model values to those views with validators.
 * model.sectionStates is the shared state: setSectionState records a section's state there and
 * derives all of its visibility from it. Saving commits pending edits, posts the open sections
 * lacking values as a FilterValidationResult and returns the model as the activity result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.bind.AmountEditDoubleView;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.CompoundButtonCheckedBooleanView;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;
import de.welnezo.finanzassistent.model.bind.SimpleSpinnerEnumView;
import de.welnezo.finanzassistent.model.bind.SpinnerEnumView;
import de.welnezo.finanzassistent.model.bind.SpinnerIntegerView;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValidationErrorHandler;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.widgets.AmountEditText;
import de.welnezo.finanzassistent.widgets.RemovalConfirmationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class FilterEditFragment extends BaseFragment
    implements View.OnClickListener, RemovalConfirmationView.ActionListener, Labeled {

  public static final int DEFAULT_INDEX = 0;

  /**
   * Only sections registered in onRestoreExtraState are keys here; setSectionExpanded and
   * setRemovalConfirmationVisible call get(section) directly, so a section's views must be
   * registered before its state is set.
   */
  public Map<FilterSection, ViewGroup> sectionContainers = new HashMap<>();
  public Map<FilterSection, View> sectionHeaders = new HashMap<>();
  public Map<FilterSection, View> sectionTitles = new HashMap<>();
  public Map<FilterSection, View> sectionFooters = new HashMap<>();
  public Map<FilterSection, RemovalConfirmationView> removalConfirmations = new HashMap<>();

  public AmountKeyboardController amountKeyboard;

  // Bank contact section:
  public TextView bankNameText;
  public TextView bankCodeText;

  // Account section:
  public Spinner accountSpinner;
  /**
   * Set only when there is more than one account; onBindViewModel binds the account spinner only
   * when this is true, because the spinner is looked up only in that case.
   */
  public boolean accountSpinnerShown;

  // Amount section:
  public Spinner operatorSpinner;
  public ViewGroup betweenContainer;
  public AmountEditText amountFromEdit;
  public TextView amountFromErrorText;
  public AmountEditText amountToEdit;
  public TextView amountToErrorText;
  public RadioButton positiveRadio;
  public RadioButton negativeRadio;

  // Search section:
  public Spinner searchModeSpinner;
  public EditText searchTextEdit;
  public TextView searchTokenErrorText;

  public FilterViewModel2 model;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    layoutResId = R.layout.fragment_filter_edit;
    setHasOptionsMenu(true);
    setTitleRes(R.string.filter_title_edit);

    // viewModel is cast here and again in onRestoreExtraState and onBindViewModel, so each entry
    // point works on the current instance.
    model = (FilterViewModel2) viewModel;

    // On recreation the arguments are not copied again, so the model keeps the state viewModel
    // already holds instead of being reset to the passed filter.
    if (savedInstanceState == null) {
      FilterViewModel2 parcelable = getArguments().getParcelable("extraFilterObject");
      model.copyFrom(parcelable);
    }
  }

  @Override public void onRestoreExtraState(Bundle savedInstanceState) {
    model = (FilterViewModel2) viewModel;

    // Sections that already carry a value are marked EXPANDED before any view is touched; the loop
    // near the end of this method applies these states to the views.
    if (!TextUtils.isEmpty(model.bankContact.iban.getValue())) {
      model.sectionStates.put(FilterSection.BANK_CONTACT, SectionState.EXPANDED);
    }

    // The account section opens only with more than one account and an accountId that converts to
    // something other than the fallback -1; the same size check below decides whether its views
    // are registered, so a state is never stored for an unregistered section.
    if (model.getAccounts().size() > 1 && ObjectUtils2.toLong(model.accountId, -1) != -1) {
      model.sectionStates.put(FilterSection.ACCOUNT, SectionState.EXPANDED);
    }

    if (model.amountValue.getValue() != null) {
      model.sectionStates.put(FilterSection.AMOUNT, SectionState.EXPANDED);
    }

    String searchTokens = model.searchTokens.getValue();
    if (searchTokens == null) searchTokens = "";
    if (!TextUtils.isEmpty(searchTokens.trim())) {
      model.sectionStates.put(FilterSection.SEARCH_TOKEN, SectionState.EXPANDED);
    }

    // Keep views:
    sectionHeaders.put(FilterSection.BANK_CONTACT, findViewInRoot(R.id.contactName));
    sectionHeaders.put(FilterSection.ACCOUNT, findViewInRoot(R.id.accountHeader));
    sectionHeaders.put(FilterSection.AMOUNT, findViewInRoot(R.id.amountHeader));
    sectionHeaders.put(FilterSection.SEARCH_TOKEN, findViewInRoot(R.id.searchHeader));

    // Every header click goes to onClick, where a header expands its section.
    for (View v : sectionHeaders.values()) {
      v.setOnClickListener(this);
    }

    sectionContainers.put(FilterSection.BANK_CONTACT,
        (ViewGroup) findViewInRoot(R.id.contactLayout));
    sectionTitles.put(FilterSection.BANK_CONTACT, findViewInRoot(R.id.contactTitle));
    sectionFooters.put(FilterSection.BANK_CONTACT, findViewInRoot(R.id.footerContact));
    removalConfirmations.put(FilterSection.BANK_CONTACT,
        (RemovalConfirmationView) findViewInRoot(R.id.removeBankContactConfirmation));

    bankNameText = findTypedViewInRoot(R.id.bankNameText);
    bankCodeText = findTypedViewInRoot(R.id.bankCodeText);

    findViewInRoot(R.id.selectContact).setOnClickListener(this);

    updateBankContactLabels();

    boolean multipleAccounts = model.getAccounts().size() > 1;
    if (multipleAccounts) {
      sectionContainers.put(FilterSection.ACCOUNT,
          (ViewGroup) findViewInRoot(R.id.accountListLayout));
      sectionTitles.put(FilterSection.ACCOUNT, findViewInRoot(R.id.accountTitle));
      sectionFooters.put(FilterSection.ACCOUNT, findViewInRoot(R.id.footerAccount));
      removalConfirmations.put(FilterSection.ACCOUNT,
          (RemovalConfirmationView) findViewInRoot(R.id.removeAccountConfirmation));
      accountSpinner = findTypedViewInRoot(R.id.accountListSpinner);
      KontoSpinnerAdapter adapter = new KontoSpinnerAdapter(accountSpinner, getActivityInflater());
      adapter.setItems(model.getAccounts());
      accountSpinner.setAdapter(adapter);
      accountSpinnerShown = true;
    } else {
      // With one account or none the account section is hidden entirely and never enters the maps,
      // so no state is ever applied to it.
      findViewInRoot(R.id.accountHeader).setVisibility(View.GONE);
      findViewInRoot(R.id.accountSeparatorAboveHeader).setVisibility(View.GONE);
    }

    sectionContainers.put(FilterSection.AMOUNT, (ViewGroup) findViewInRoot(R.id.indexContainer));
    sectionTitles.put(FilterSection.AMOUNT, findViewInRoot(R.id.amountTitle));
    sectionFooters.put(FilterSection.AMOUNT, findViewInRoot(R.id.footerAmount));
    removalConfirmations.put(FilterSection.AMOUNT,
        (RemovalConfirmationView) findViewInRoot(R.id.removeAmountConfirmation));

    ViewGroup amountLayout = findTypedViewInRoot(R.id.amountLayout);
    betweenContainer = findTypedViewInRoot(R.id.betweenContainer);
    operatorSpinner = findTypedViewInRoot(R.id.operatorSpinner);
    amountFromEdit = findTypedViewInRoot(R.id.amountFromEdit);
    amountToEdit = findTypedViewInRoot(R.id.amountToEdit);
    amountFromErrorText = findTypedViewInRoot(R.id.amountFromErrorText);
    amountToErrorText = findTypedViewInRoot(R.id.amountToErrorText);
    RadioGroup amountSignRadioGroup = findTypedViewInRoot(R.id.amountSignRadioGroup);
    positiveRadio = findTypedViewInRoot(R.id.positiveRadio);
    negativeRadio = findTypedViewInRoot(R.id.negativeRadio);

    // Operator spinner shows the labels of all operators:
    RadioStringAdapter adapter = new RadioStringAdapter(operatorSpinner, getActivityInflater());
    AmountOperator initialValue = AmountOperator.IS_EQUAL_TO;
    ArrayList<String> operatorLabels = new ArrayList<>(AmountOperator.values().length);
    Arrays.asList(AmountOperator.values());
    // Labels are added in AmountOperator.values() order, so a spinner position is the enum's
    // ordinal, which SimpleSpinnerEnumView relies on when it maps positions back.
    for (int i = 0; i < AmountOperator.values().length; i++) {
      operatorLabels.add(AmountOperator.values()[i].label);
    }
    adapter.items.clear();
    adapter.items.addAll(operatorLabels);
    adapter.notifyDataSetChanged();
    operatorSpinner.setAdapter(adapter);

    // Applies the current operator once so the upper-bound row is shown or hidden before any
    // binding runs.
    onOperatorChanged(model.operator.getValue2());

    findViewInRoot(R.id.clearAmountFromButton).setOnClickListener(this);
    findViewInRoot(R.id.clearAmountToButton).setOnClickListener(this);
    findViewInRoot(R.id.clearSearchTextButton).setOnClickListener(this);

    searchTokenErrorText = findTypedViewInRoot(R.id.searchTokenErrorText);
    sectionContainers.put(FilterSection.SEARCH_TOKEN,
        (ViewGroup) findViewInRoot(R.id.searchLayout));
    sectionTitles.put(FilterSection.SEARCH_TOKEN, findViewInRoot(R.id.searchTitle));
    sectionFooters.put(FilterSection.SEARCH_TOKEN, findViewInRoot(R.id.footerSearch));
    removalConfirmations.put(FilterSection.SEARCH_TOKEN,
        (RemovalConfirmationView) findViewInRoot(R.id.removeSearchTokenConfirmation));

    searchModeSpinner = findTypedViewInRoot(R.id.searchModeSpinner);
    searchTextEdit = findTypedViewInRoot(R.id.searchEdit);

    // Search mode spinner shows the labels of all search modes:
    adapter = new RadioStringAdapter(searchModeSpinner, getActivityInflater(), true);
    SearchMode searchModeValue = SearchMode.TRANSACTION_CONTAINS_ANY_TOKEN;
    ArrayList<String> searchModeLabels = new ArrayList<>(SearchMode.values().length);
    for (int i = 0; i < SearchMode.values().length; i++) {
      searchModeLabels.add(SearchMode.values()[i].label);
    }
    adapter.items.clear();
    adapter.items.addAll(searchModeLabels);
    adapter.notifyDataSetChanged();
    searchModeSpinner.setAdapter(adapter);

    // The value passes through an empty string before being set back to its own text, so the final
    // assignment is a change from a different value rather than a repeat of the same one.
    String text = model.searchTokens.getValue();
    model.searchTokens.setValue2("");
    model.searchTokens.setValue2(text);

    // Both amount fields accept at most six digits and take input from the custom amount keyboard
    // in every mode.
    amountFromEdit.setLimitDigits(6);
    amountToEdit.setLimitDigits(6);
    amountKeyboard = new AmountKeyboardController(this,
        (AmountKeyboardView) findViewInRoot(R.id.amountKeyboard), true);
    amountKeyboard.attach(amountFromEdit, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));
    amountKeyboard.attach(amountToEdit, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));

    // Hide all sections and footers first:
    for (View v : sectionContainers.values()) {
      v.setVisibility(View.GONE);
    }
    for (View v : sectionFooters.values()) {
      v.setVisibility(View.GONE);
    }

    // Tapping a title requests the removal of its section:
    for (View v : sectionTitles.values()) {
      v.setOnClickListener(this);
    }

    for (RemovalConfirmationView v : removalConfirmations.values()) {
      v.setOnRemovalConfirmationActionListener(this);
    }

    // Stored states are applied last, after every map is filled, because setSectionState reads the
    // header, container, footer and confirmation views of each section.
    for (Map.Entry<FilterSection, SectionState> e : model.sectionStates.entrySet()) {
      setSectionState(e.getKey(), e.getValue());
    }

    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.filterRoot));
    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.contactLayout));
    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.selectContact));
    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.accountListLayout));
    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.accountListLayout2));
    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.indexContainer));
    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.indexContainer2));
    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.searchLayout));
    ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.searchLayout2));
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    optionsMenu = menu;
    inflater.inflate(R.menu.filter_edit_menu, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_save:

        // If commitPendingUpdates reports failure the screen stays open; returning true still
        // marks the menu item as handled.
        hideKeyboard();
        if (!uiBinder.commitPendingUpdates()) return true;

        Intent result = new Intent();

        boolean deleteFilter = false;

        // Non-short-circuit & evaluates all three checks. deleteFilter becomes true only when bank
        // contact and amount pass isSectionValid, accountId is null with the account section
        // passing, and the search section passes or its trimmed text is empty.
        if (model.isSectionValid(FilterSection.BANK_CONTACT)
            & (model.accountId == null && model.isSectionValid(FilterSection.ACCOUNT))
            & model.isSectionValid(FilterSection.AMOUNT)) {
          deleteFilter = model.isSectionValid(FilterSection.SEARCH_TOKEN)
              || TextUtils.isEmpty(model.searchTokens.getValue().trim());
        }

        // remoteId is converted with -1 as the fallback, so the stored filter is deleted only when
        // it has an id of zero or more.
        if (deleteFilter && ObjectUtils2.toLong(model.remoteId, -1) >= 0) {
          App.get(FilterDao.class).deleteByKey(model.remoteId);
        }

        // Collect the open sections that hold no usable value:
        HashSet<FilterSection> invalidSections = new HashSet<>();

        // A section counts as invalid only when it has a state, is not COMPRESSED and lacks its
        // value; sections never opened have no state and are skipped.
        SectionState bankContactState = model.sectionStates.get(FilterSection.BANK_CONTACT);
        if (bankContactState != null && bankContactState != SectionState.COMPRESSED
            && model.bankContact.iban.getValue() == null) {
          invalidSections.add(FilterSection.BANK_CONTACT);
        }

        SectionState accountState = model.sectionStates.get(FilterSection.ACCOUNT);
        if (accountState != null && accountState != SectionState.COMPRESSED
            && model.accountId == null) {
          invalidSections.add(FilterSection.ACCOUNT);
        }

        SectionState amountState = model.sectionStates.get(FilterSection.AMOUNT);
        if (amountState != null && amountState != SectionState.COMPRESSED) {
          // Missing amounts become 0.0 through the fallback. For BETWEEN, from 10 and to 5 gives
          // toValue <= fromValue and is invalid, while from 10 and to 20 is valid; for other
          // operators only a zero lower amount is invalid.
          double fromValue = ObjectUtils2.toDouble(model.amountValue.getValue(), 0.0);
          double toValue = ObjectUtils2.toDouble(model.amountUpperValue.getValue(), 0.0);
          boolean amountValid;
          if (model.operator.getValue() == AmountOperator.BETWEEN) {
            amountValid = !(fromValue == 0.0 || toValue == 0.0 || toValue <= fromValue);
          } else {
            amountValid = !(fromValue == 0.0);
          }
          if (!amountValid) {
            invalidSections.add(FilterSection.AMOUNT);
          }
        }

        SectionState searchState = model.sectionStates.get(FilterSection.SEARCH_TOKEN);
        if (searchState != null && searchState != SectionState.COMPRESSED
            && TextUtils.isEmpty(model.searchTokens.getValue().trim())) {
          invalidSections.add(FilterSection.SEARCH_TOKEN);
        }

        // The result is posted to the event bus handler rather than delivered directly; its type,
        // FilterValidationResult, is what onValidationResult takes to redraw section errors.
        EventBus dispatcher = App.getEventBus();
        FilterValidationResult validationResult = new FilterValidationResult(invalidSections);
        Handler handler = dispatcher.handler;
        handler.post(EventPoster.obtain(dispatcher, validationResult, null));

        // The model is handed back as the activity result even when sections are invalid; tracking
        // and finishHost run only when the filter is deleted or nothing is invalid.
        result.putExtra("extraFilterObject", model);
        finishWithResult(Activity.RESULT_OK, result);

        if (deleteFilter || invalidSections.isEmpty()) {
          EventTracker eventTracker = EventTracker.getInstance();
          FilterViewModel2 model = this.model;
          String category = "Wiederk. Buchung Zuordnung";
          // A filter without a remoteId gets the category prefixed with "Neue ".
          if (model.remoteId == null) {
            category = "Neue " + category;
          }
          String label = null;
          // The label joins, in a fixed order, the names of the sections that fail isSectionValid;
          // if bank contact and amount fail it is "Bankkontakt, Betrag". When the filter is
          // deleted the label stays null.
          if (!deleteFilter) {
            StringBuilder builder = new StringBuilder();
            boolean empty = true;
            if (!model.isSectionValid(FilterSection.BANK_CONTACT)) {
              builder.append("Bankkontakt");
              empty = false;
            }
            if (!model.isSectionValid(FilterSection.ACCOUNT)) {
              if (!empty) builder.append(", ");
              builder.append("Konto");
              empty = false;
            }
            if (!model.isSectionValid(FilterSection.AMOUNT)) {
              if (!empty) builder.append(", ");
              builder.append("Betrag");
              empty = false;
            }
            if (!model.isSectionValid(FilterSection.SEARCH_TOKEN)) {
              if (!empty) builder.append(", ");
              builder.append("Text");
            }
            label = builder.toString();
          }
          eventTracker.trackEvent(category, label);
          finishHost();
        }

        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 1306 is the request code onClick uses to start the contact search; only a successful result
    // is copied.
    if (requestCode == 1306 && resultCode == Activity.RESULT_OK) {
      BankContactData bankContact = model.bankContact;
      BankContactData picked = data.<BankContactData>getParcelableExtra("extraBankcontactKey");
      // Iban, name and contact are copied field by field into the existing bankContact, so the
      // model keeps its own instance; labels are then refreshed and the section opened.
      bankContact.copyValue(bankContact.iban, picked.iban);
      bankContact.copyValue(bankContact.name, picked.name);
      bankContact.copyValue(bankContact.contact, picked.contact);
      updateBankContactLabels();
      setSectionState(FilterSection.BANK_CONTACT, SectionState.EXPANDED);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onClick(View v) {
    FilterSection section = null;
    boolean expand = false;

    // The first switch only decides which section a view belongs to and whether to expand it;
    // contact clicks open the contact search and return immediately.
    switch (v.getId()) {

      case R.id.selectContact:
      case R.id.contactName: {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESULT_MODEL", model.bankContact);
        navigator.startForResult(SearchContactFragment.class, bundle, 1306);
        return;
      }

      case R.id.contactTitle:
        section = FilterSection.BANK_CONTACT;
        break;
      // Opening the account section preselects the first account's id, or null when there are
      // none, and notifies listeners of the change.
      case R.id.accountHeader: {
        section = FilterSection.ACCOUNT;
        Konto first = null;
        if (!model.getAccounts().isEmpty()) {
          first = model.getAccounts().get(0);
        }
        model.accountId = first != null ? first.getId() : null;
        model.notifyValueChanged();
        expand = true;
        break;
      }
      case R.id.accountTitle:
        section = FilterSection.ACCOUNT;
        break;
      case R.id.amountHeader:
        section = FilterSection.AMOUNT;
        expand = true;
        break;
      case R.id.amountTitle:
        section = FilterSection.AMOUNT;
        break;
      case R.id.searchHeader:
        section = FilterSection.SEARCH_TOKEN;
        expand = true;
        break;
      case R.id.searchTitle:
        section = FilterSection.SEARCH_TOKEN;
        break;
    }

    // Header clicks stop here; titles and clear buttons go on to the second switch.
    if (expand) {
      setSectionState(section, SectionState.EXPANDED);
      return;
    }

    switch (v.getId()) {
      // Each clear button resets both the model value and the visible field text.
      case R.id.clearSearchTextButton:
        model.searchTokens.setValue2("");
        searchTextEdit.setText("");
        break;
      case R.id.clearAmountFromButton:
        amountFromEdit.setText("");
        model.amountValue.setValue2(null);
        break;
      case R.id.clearAmountToButton:
        model.amountUpperValue.setValue2(null);
        amountToEdit.setText("");
        break;
      // Any click not handled above is a title tap, which asks for confirmation before its section
      // is removed.
      default:
        setSectionState(section, SectionState.REMOVAL_CONFIRMATION_REQUESTING);
        break;
    }
  }

  @Override public void onPause() {
    super.onPause();
    hideKeyboard();
  }

  @Override public boolean onBackPressed() {
    // Let the amount keyboard handle back first:
    if (amountKeyboard.closeIfOpen()) {
      return true;
    }

    return this instanceof FilterScreenListener;
  }

  @Dispatch public void onValidationResult(FilterValidationResult result) {
    // Every section runs through this loop: a pending removal confirmation is closed back to
    // EXPANDED, then error display follows membership in the invalid set.
    for (FilterSection section : FilterSection.values()) {
      if (model.sectionStates.get(section) == SectionState.REMOVAL_CONFIRMATION_REQUESTING) {
        setSectionState(section, SectionState.EXPANDED);
      }

      setSectionValid(section, !result.invalidSections.contains(section));
    }
  }

  @Override public void onBindViewModel(UiBinder uiBinder) {
    model = (FilterViewModel2) viewModel;

    // Account:
    if (accountSpinnerShown) {
      uiBinder.builder(model.accountIndex, new SpinnerIntegerView(accountSpinner))
          .addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override public void onValueChanged(BindableValue<Integer> value) {
              SectionState sectionState = model.sectionStates.get(FilterSection.ACCOUNT);
              // Spinner changes affect accountId only while the section is expanded; an index past
              // the end of the account list yields a null accountId.
              if (sectionState != SectionState.EXPANDED) return;

              int selectedIndex = value.getValue();
              Konto selected = null;
              if (!model.getAccounts().isEmpty()) {
                if (selectedIndex < model.getAccounts().size()) {
                  selected = model.getAccounts().get(selectedIndex);
                }
              }
              model.accountId = selected != null ? selected.getId() : null;
              model.notifyValueChanged();
            }
          })
          .build();
    }

    // Amount:
    uiBinder.builder(model.operator,
        new SimpleSpinnerEnumView<AmountOperator>(AmountOperator.class, operatorSpinner))
        .addOnValueChangedListener(
            new BindableValue.OnValueChangedListener<AmountOperator>() {
              @Override
              public void onValueChanged(BindableValue<AmountOperator> value) {

                onOperatorChanged(value.getValue2());
              }
            })
        .build();

    // Each validator returns early unless its section is EXPANDED, so closed or collapsed sections
    // never report errors.
    uiBinder.builder(model.amountValue, new AmountEditDoubleView(amountFromEdit))
        .addValidator(new ValueValidator.DoubleNotEmpty(
            App.context.getString(R.string.filter_amount_empty)) {
          @Override public void onValidate(Double validatedValue)
              throws ModelValidationException {
            SectionState sectionState = model.sectionStates.get(FilterSection.AMOUNT);
            if (sectionState != SectionState.EXPANDED) return;

            super.onValidate(validatedValue);
          }
        })
        .setErrorHandler(
            new ValidationErrorHandler.RedText<>(amountFromErrorText, amountFromEdit))
        .build();

    uiBinder.builder(model.amountUpperValue, new AmountEditDoubleView(amountToEdit))
        .addValidator(new ValueValidator.DoubleNotEmpty(
            App.context.getString(R.string.filter_amount_empty)) {
          @Override public void onValidate(Double validatedValue)
              throws ModelValidationException {
            // Only required for ranged intervals:
            if (model.operator.getValue2() != AmountOperator.BETWEEN) return;

            SectionState sectionState = model.sectionStates.get(FilterSection.AMOUNT);
            if (sectionState != SectionState.EXPANDED) return;

            super.onValidate(validatedValue);

            // With a lower bound entered, the upper bound must be greater than it:
            CharSequence fromValueString = amountFromEdit.getText().toString();
            if (!TextUtils.isEmpty(fromValueString)) {
              double lowerValue = ObjectUtils2.toDouble(validatedValue, -1);
              double higherValue = ObjectUtils2.toDouble(model.amountValue.getValue(), -1);
              if (lowerValue <= higherValue) {
                throw new ModelValidationException(
                    App.context.getString(R.string.filter_amount_lower_higher));
              }
            }
          }
        })
        .setErrorHandler(
            new ValidationErrorHandler.RedText<>(amountToErrorText, amountToEdit))
        .build();

    uiBinder.builder(model.positiveAmount, new CompoundButtonCheckedBooleanView(positiveRadio))
        .build();
    uiBinder.builder(model.negativeAmount, new CompoundButtonCheckedBooleanView(negativeRadio))
        .build();

    // Search:
    uiBinder.builder(model.searchTokenType, new SpinnerEnumView(searchModeSpinner) {
      @Override public int enumToPosition(Enum typedValue) {
        SearchMode searchMode = (SearchMode) typedValue;
        // A null mode maps to position -1; other modes use their own position field rather than
        // the ordinal.
        return searchMode == null ? -1 : searchMode.position;
      }

      @Override public Enum positionToEnum(int areaIndex) {
        return SearchMode.fromPosition(areaIndex);
      }
    }).build();
    uiBinder.builder(model.searchTokens, new TextViewStringView(searchTextEdit))
        .addValidator(
            new ValueValidator.StringMinLength(1,
                App.context.getString(R.string.filter_search_empty)) {
              @Override public void onValidate(String validatedValue)
                  throws ModelValidationException {
                SectionState sectionState = model.sectionStates.get(FilterSection.SEARCH_TOKEN);
                if (sectionState != SectionState.EXPANDED) return;

                super.onValidate(validatedValue);
              }
            })
        .setErrorHandler(
            new ValidationErrorHandler.RedText<>(searchTokenErrorText, searchTextEdit))
        .build();
  }

  @Override public Parcelable createViewModel() {
    return new FilterViewModel2();
  }

  // HELPERS ======================================================================================

  public final void hideKeyboard() {
    // The custom amount keyboard and the system keyboard are both closed, so either may be open
    // when this runs.
    if (amountKeyboard != null && amountKeyboard.isOpen()) {
      amountKeyboard.close();
    }
    App.get(ViewUtils.class).hideKeyboardForActivity(getActivity());
  }

  public final void onOperatorChanged(AmountOperator operator) {
    // Any operator other than BETWEEN clears the upper amount, so a value left over from a range
    // is dropped.
    if (operator != AmountOperator.BETWEEN) {
      model.amountUpperValue.setValue2(null);
    }

    // Changing the operator always clears amount errors.
    setSectionValid(FilterSection.AMOUNT, true);
    betweenContainer.setVisibility(operator == AmountOperator.BETWEEN ? View.VISIBLE : View.GONE);
  }

  public final void showFieldError(boolean sectionValid, EditText editText, TextView errorTextView) {
    // An invalid state sets a fixed error string on the field and shows the error text; a valid
    // one clears the field error and hides the text.
    editText.setError(sectionValid ? null : "Fehler");
    errorTextView.setVisibility(sectionValid ? View.GONE : View.VISIBLE);
  }

  public final void updateBankContactLabels() {
    String bankCode = model.bankContact.iban.getValue();
    // The iban is shown in the bank code field through StringUtils3.format.
    bankCodeText.setText(StringUtils3.format(bankCode));

    BankContactData.Contact bankNameValue = model.bankContact.contact.getValue();
    // The structured contact name takes precedence over the plain name value.
    if (bankNameValue != null) {
      bankNameText.setText(bankNameValue.name);
    } else {
      bankNameText.setText(model.bankContact.name.getValue());
    }
  }

  public final void setSectionExpanded(FilterSection section, boolean expanded) {
    // The header and the block are mutually exclusive: an expanded section hides its header and
    // shows its container and footer.
    sectionHeaders.get(section).setVisibility(expanded ? View.GONE : View.VISIBLE);
    sectionContainers.get(section).setVisibility(expanded ? View.VISIBLE : View.GONE);
    sectionFooters.get(section).setVisibility(expanded ? View.VISIBLE : View.GONE);
  }

  public final void setSectionState(FilterSection section, SectionState state) {
    model.sectionStates.put(section, state);
    // EXPANDED and REMOVAL_CONFIRMATION_REQUESTING both show the block; only the latter also shows
    // the removal confirmation, while COMPRESSED shows the header alone.
    switch (state) {
      case EXPANDED:
        setSectionExpanded(section, true);
        setRemovalConfirmationVisible(section, false);
        break;
      case COMPRESSED:
        setSectionExpanded(section, false);
        setRemovalConfirmationVisible(section, false);
        break;
      case REMOVAL_CONFIRMATION_REQUESTING:
        setSectionExpanded(section, true);
        setRemovalConfirmationVisible(section, true);
        break;
    }
  }

  public final void setRemovalConfirmationVisible(FilterSection section,
      boolean removalConfirmationVisible) {
    removalConfirmations.get(section)
        .setVisibility(removalConfirmationVisible ? View.VISIBLE : View.GONE);
  }

  public final void setSectionValid(final FilterSection section, boolean valid) {
    // Only the amount and search sections have error views; bank contact and account fall through
    // with no effect.
    switch (section) {
      case AMOUNT:
        showFieldError(valid, amountFromEdit, amountFromErrorText);
        // Both amount fields share one validity flag, so an error marks the lower and upper fields
        // together.
        showFieldError(valid, amountToEdit, amountToErrorText);
        break;
      case SEARCH_TOKEN:
        showFieldError(valid, searchTextEdit, searchTokenErrorText);
        break;
    }
  }
}
