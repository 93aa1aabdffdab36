/*
 * Runs a money transfer form on top of a TransferModel built from the TransferTrigger passed in
 * the arguments. createViewModel fills that model either from the money transfer that
 * TransitionRunner is authorizing or from the trigger's own data. onRestoreExtraState looks up the
 * views, installs input filters and listeners, and reads the model back from the base class field.
 * onBindViewModel then ties model properties to the views through UiBinder, so text, visibility
 * and enabled state follow the model. Clicks and menu items change the model or launch pickers
 * under request codes 204 to 207, and onActivityResult folds their answers back in; request 210
 * ends the screen through finishWithResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.bind.AmountEditDoubleView;
import de.welnezo.finanzassistent.model.bind.BankContactModel;
import de.welnezo.finanzassistent.model.bind.CompoundButtonCheckedBooleanView;
import de.welnezo.finanzassistent.model.bind.CompoundButtonEnabledROBooleanView;
import de.welnezo.finanzassistent.model.bind.EditTextStringView;
import de.welnezo.finanzassistent.model.bind.FragmentTitleStringView;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.RenderingAdapterListView;
import de.welnezo.finanzassistent.model.bind.SpinnerIntegerView;
import de.welnezo.finanzassistent.model.bind.TextViewDoubleView;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValidationErrorHandler;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.model.bind.ViewEnabledROBooleanView;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityBooleanView;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityROBooleanView;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.widgets.AmountEditText;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferFragment extends BaseFragment implements ScrollableTitle, View.OnClickListener {
    /** The value of an unset selection. */
    public static final int UNSET_VALUE = -1;
    /**
     * Scroll parent of the form; it is null until onRestoreExtraState runs, which addListener
     * checks for, and the keyboard layout listener is registered on its view tree observer.
     */
    public ViewGroup scrollContainer;
    public TextView nameView;
    public TextView amountView;
    public TextView ibanView;
    public TextView bicView;
    public TextView purposeView;
    public TextView referenceView;
    public EditText purposeEdit;
    public AmountEditText amountEdit;
    public AutoCompleteTextView recipientNameEdit;
    public AutoCompleteTextView ibanEdit;
    public AutoCompleteTextView bicEdit;
    public Spinner accountSpinner;
    public Spinner authDeviceSpinner;
    public Spinner contactSpinner;
    public ViewGroup bottomContainer;
    /**
     * Found only when isHostBusy() is false at view lookup; in the other layout variant it stays
     * null, so bindings and clicks that use it must check the same condition.
     */
    public Button submitButton;
    public View keyboardView;
    /**
     * bestSignRow, bestSignHint and authDeviceSpinner are found only when isHostBusy() is true and
     * stay null otherwise.
     */
    public View bestSignRow;
    public View dateRow;
    public View infoRow;
    public TextView bestSignHint;
    public ImageButton clearButton;
    public CheckBox standingOrderCheckBox;
    public TextView amountErrorView;
    public TextView recipientErrorView;
    public TextView ibanErrorView;
    public TextView bicErrorView;
    public TextView dateTextView;
    public TextView standingOrderHint;
    /**
     * menu item in the actionbar
     */
    public MenuItem editMenuItem;
    /**
     * Created over viewModel.signList in the busy branch of onRestoreExtraState; onBindViewModel
     * binds signList to it with a RenderingAdapterListView.
     */
    public ChoiceAdapter authDeviceAdapter;
    /**
     * Drives the custom amount keyboard for amountEdit; onUpPressed closes it first and the edit
     * menu closes it before leaving edit mode.
     */
    public AmountKeyboardController amountKeyboardController;
    /**
     * Same object as the base class model: createViewModel assigns it when building, and
     * onRestoreExtraState casts it back from super.viewModel.
     */
    public TransferModel viewModel;
    /**
     * Third filter on purposeEdit, 35 characters per line by default; the konto binding rewrites
     * maxLength to 27 or 35 on the same instance, so the new limit applies to later input without
     * reinstalling filters.
     */
    public MaxLineLengthFilter lengthFilter = new MaxLineLengthFilter(35);
    /**
     * Runs on every global layout of the scroll container, but acts only while purposeEdit has
     * focus and the input method is accepting text.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (purposeEdit.hasFocus()) {
                // the soft keyboard counts as shown when the content is less than two thirds of the screen height
                Activity activity = getActivity();
                boolean shouldScroll = false;
                if (activity != null && App.get(InputMethodManager.class).isAcceptingText()) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        View decorView = window.peekDecorView();
                        if (decorView != null) {
                            View contentView = decorView.findViewById(android.R.id.content);
                            if (contentView != null) {
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point displaySize = new Point();
                                display.getSize(displaySize);
                                int screenHeight = displaySize.y;
                                int contentHeight = contentView.getHeight();
                                // The threshold uses integer division before the multiply: a 1920
                                // pixel screen gives 1920 / 3 * 2 = 1280, so content of 1000
                                // pixels counts as keyboard shown; zero heights mean nothing is
                                // measured yet and never trigger a scroll.
                                if (screenHeight != 0 && contentHeight != 0 && contentHeight < screenHeight / 3 * 2) {
                                    shouldScroll = true;
                                }
                            }
                        }
                    }
                }
                if (shouldScroll) {
                    // Posted so the scroll runs after the current layout pass instead of inside
                    // the listener callback.
                    scrollContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls by the container's bottom coordinate so the focused purpose
                            // field ends up above the soft keyboard.
                            scrollContainer.scrollTo(0, scrollContainer.getBottom());
                        }
                    });
                }
            }
        }
    };
    /**
     * Created in onCreate; the transferId binding posts through it and skips the post while it is
     * still null.
     */
    public Handler handler;

    /**
     * Reads the finish action that finishWithResult(int, int) stores in the result intent; a null
     * intent or a missing extra both give 0.
     */
    public static int getFinishAction(Intent intent) {
        if (intent == null) {
            return 0;
        }
        int result = intent.getIntExtra("FINISH_ACTION_KEY", 0);
        return result;
    }

    /**
     * True when AuthDeviceRepository returns at least one account; startAuthorization refuses to
     * start without one.
     */
    public static boolean hasAuthDevices() {
        return !App.get(AuthDeviceRepository.class).getAccounts().isEmpty();
    }

    /** A read-only binding of this fragment that hands the fragment on to what it posts. */
    public abstract static class ViewCallback extends ReadOnlyBindableViewAdapter {
        /**
         * Kept so subclasses and the runnables they post can reach the fragment and its model.
         */
        public final TransferFragment fragment;

        public ViewCallback(TransferFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }
    }

    /** The form scrolls as a whole: the title follows its scroll container. */
    @Override
    public void addListener(ScrollState state) {
        // Leaves the scroll state untouched before the views are looked up.
        if (scrollContainer == null)
            return;
        // The current scroll offset is copied so the title starts in step with the form.
        state.isScrollEnabled = true;
        state.scrollTarget = scrollContainer;
        state.scrollOffset = scrollContainer.getScrollY();
    }

    /**
     * True while TransitionRunner holds an active money transfer; createViewModel then fills the
     * form from that transfer instead of the trigger.
     */
    public static boolean isAuthEnabled() {
        return App.get(TransitionRunner.class).hasActiveMoneyTransfer();
    }

    /**
     * Puts the trigger under TRANSFER_TRIGGER_KEY, which createViewModel reads back; a null
     * trigger passes here but makes createViewModel throw IllegalArgumentException.
     */
    public static void startForTransfer(Activity activity, TransferTrigger contactSource, int requestCode) {
        if (activity == null) {
            throw new InvalidParameterException();
        }
        Bundle args = new Bundle();
        args.putParcelable("TRANSFER_TRIGGER_KEY", contactSource);

        Intent targetIntent;
        targetIntent = SingleFragmentHostActivity.createIntent(activity, TransferFragment.class, args);
        activity.startActivityForResult(targetIntent, requestCode);
    }

    /**
     * Opens TransferInfoActivity with the three resource ids handed to
     * TransferInfoActivity.putArgs.
     */
    public static void startTransferInfo(Activity activity) {
        Bundle bundle = new Bundle();
        TransferInfoActivity.putArgs(bundle, 2131821042, 2131821033, 2131821037);
        Intent intent = SingleFragmentHostActivity.createIntent(activity, TransferInfoActivity.class, bundle);
        activity.startActivity(intent);
    }

    /**
     * Shows a one-button message dialog through the activity's support fragment manager.
     */
    public static void showMessageDialog(HostActivity activity) {
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.messageRes = 2131822005;
        builder.addButton(2131296267);
        builder.showDefault(activity.getSupportFragmentManager());
    }

    /**
     * Starts the transfer screen directly while a transfer is being authorized, otherwise inside a master detail host.
     *
     * @param activity      for call startActivityForResult()
     * @param contactSource transfer trigger
     * @param requestCode   request code of the started activity
     */
    public static void startAuthorization(HostActivity activity, TransferTrigger contactSource, int requestCode) {
        // Checked before anything is started, so a missing device fails with an exception and no
        // screen opens.
        if (!hasAuthDevices()) {
            throw new IllegalStateException("No auth devices available!");
        }

        if (isAuthEnabled()) {
            startForTransfer(activity, contactSource, requestCode);
        } else {
            // Outside an authorization the fragment is wrapped in BackgroundColorFragment as its
            // master class; the inner args carry the same trigger key, so createViewModel still
            // finds the trigger.
            Bundle args = new Bundle();
            args.putParcelable("TRANSFER_TRIGGER_KEY", contactSource);
            Bundle masterArgs = new Bundle();
            masterArgs.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", TransferFragment.class);
            masterArgs.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", args);
            Intent intent = SingleFragmentHostActivity.createIntent(activity, BackgroundColorFragment.class, masterArgs);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Null-safe; INVISIBLE and GONE both count as not visible.
     */
    public final boolean isVisible(TextView editText) {
        return editText != null && editText.getVisibility() == View.VISIBLE;
    }

    /**
     * The tracked event name depends on whether the form is in edit mode.
     */
    public final void trackBackNavigation() {
        EventTracker.getInstance().trackSimpleEvent(viewModel.enabled.getValue2() ? "Überweisung Detail zurück" : "Überweisung Zurück");
    }

    /**
     * Builds the result intent in a fixed order: the trigger's requestData extras first, then
     * TRANSFER_REQUEST_KEY and FINISH_ACTION_KEY, so these two overwrite any same-named keys from
     * requestData.
     */
    public final void finishWithResult(int resultCode, int finishAction) {
        Intent intent = new Intent();
        // add original request extras
        TransferTrigger trigger = viewModel.contactSource.getValue();
        if (trigger != null) {
            Bundle requestData = trigger.requestData;
            if (requestData != null) {
                intent.putExtras(requestData);
            }
        }
        TransferRequest value = viewModel.transferOrder.getValue();
        if (value != null) {
            // copy content to result value
            intent.putExtra("TRANSFER_REQUEST_KEY", viewModel.transferOrder.getValue());
        }
        intent.putExtra("FINISH_ACTION_KEY", finishAction);
        // Hands the finished intent to the base class overload that takes an Intent.
        finishWithResult(resultCode, intent);
    }

    /**
     * Shown when no authorization device can be used: an empty sign list, a single DUMMY device,
     * or a BestSign click while BestSign is not selected.
     */
    public final void startRegistrationPrompt() {
        Bundle bundle = new Bundle();
        TransferInfoActivity.putArgs(bundle, 2131821042, 2131821034, 2131821038);
        Intent intent = SingleFragmentHostActivity.createIntent(getActivity(), TransferInfoActivity.class, bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Opens the standing order editor, as dialog on tablets, otherwise as activity.
     */
    public final void editStandingOrder() {
        // checkResumed() is called first, then a tracking event is sent, before anything is
        // opened.
        checkResumed();

        EventTracker.getInstance().trackSimpleEvent("Überweisungsdatum bearbeiten");

        // The host must be a HostActivity, as both the dialog and the activity path use it.
        final HostActivity activity = (HostActivity) getActivity();
        StandingOrderModel model = viewModel.standingOrder;

        // compose intent
        ViewUtils viewUtils = App.get(ViewUtils.class);
        // The keyboard is hidden before the model check, so a null standing order model throws
        // with the keyboard already closed.
        viewUtils.hideKeyboardForActivity(activity);
        Bundle instanceState = new Bundle();
        if (model == null) {
            throw new IllegalArgumentException();
        }
        instanceState.putParcelable("extraStandingOrderModel", model);

        // depending on device size show as dialog or new activity
        if (viewUtils.isTablet()) {
            GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
            builder.contentClass = (Class<BaseFragment>) (Class) StandingOrderEditFragment.class;
            builder.contentArgs = instanceState;
            builder.addButton(2131296262);
            builder.addButtonWithCode(2131296267, 2131822077);
            builder.requestCode = 206;
            builder.showDefault(activity.getSupportFragmentManager());
        } else {
            Intent intent = SingleFragmentHostActivity.createIntent(activity, StandingOrderEditFragment.class, instanceState);
            activity.startActivityForResult(intent, 206);
        }
    }

    /**
     * Refreshes data for the account behind an IBAN. An active own account found by findByIban
     * gets a transaction refresh for the current user, or for the user the repository maps to the
     * account, and the method returns even when no user is found. Otherwise active accounts with
     * that IBAN and a non-empty third-party id are grouped by that id for one third-party refresh.
     */
    public final void importAccountTransactions(String iban) {
        AccountImportState state = App.get(AccountImportState.class);
        AccountRepository accountRepository = App.get(AccountRepository.class);

        final Konto konto = accountRepository.findByIban(iban);
        // A null isAktiv counts as inactive, so such an account falls through to the third-party
        // search.
        if (konto != null && ObjectUtils2.toBoolean(konto.getIsAktiv(), false)) {
            String accountId = konto.getKontoNr();

            UserId userId;
            if (state.hasCurrentUser()) {
                userId = state.getCurrentUserId();
            } else {
                userId = accountRepository.getUserIdForKonto(konto);
            }
            if (userId != null) {
                DataImportService.startTransactionsRefresh(userId, accountId);
            }
            return;
        }

        // otherwise refresh active third party accounts with this IBAN
        List<Konto> accounts = null;
        // A null IBAN skips the query, leaves accounts null and ends at the empty check below.
        if (iban != null) {
            // Whitespace is removed before comparing with IbanNumber, so "AB12 3456" is looked up
            // as "AB123456".
            String expectedIban = iban.replaceAll("\\s", "");
            accounts = App.get(KontoDao.class).queryBuilder()
                    .where(
                            KontoDao.Properties.IbanNumber.eq(expectedIban),
                            App.get(KontoDao.class).queryBuilder().and(
                                    KontoDao.Properties.ThirdPartyAccountId.isNotNull(),
                                    KontoDao.Properties.ThirdPartyAccountId.notEq("")
                            )
                    ).list();
        }

        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        // Maps each third-party id to the account ids under it: two active accounts sharing
        // third-party id 7 give {7: [first id, second id]}.
        HashMap<Long, ArrayList<String>> samples = new HashMap<>();
        for (Konto account : accounts) {
            boolean isRelevant = account != null && ObjectUtils2.toBoolean(account.getIsAktiv(), false);
            if (!isRelevant) {
                continue;
            }

            if (!samples.containsKey(account.getThirdPartyAccountId())) {
                samples.put(account.getThirdPartyAccountId(), new ArrayList<String>());
            }
            samples.get(account.getThirdPartyAccountId()).add(account.getAccountId());
        }
        // The refresh starts only if at least one active account survived the filter.
        if (!samples.isEmpty()) {
            DataImportService.startThirdPartyAccountsRefreshWithMap(samples, true, 4);
        }
    }

    /**
     * Swaps icon and title as a pair by edit state; does nothing before onCreateOptionsMenu has
     * stored the item.
     */
    public void updateEditMenuIcon(boolean isEnabled) {
        if (editMenuItem != null) {
            if (isEnabled) {
                editMenuItem.setIcon(2131231013);
                editMenuItem.setTitle(2131820593);
            } else {
                editMenuItem.setIcon(2131230953);
                editMenuItem.setTitle(2131820594);
            }
        }
    }

    /**
     * Looks up every view of the form and wires its listeners; the fields set here are read by
     * onBindViewModel, onResume and the click handlers.
     */
    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // cast model and find views
        viewModel = (TransferModel) super.viewModel;
        scrollContainer = findTypedViewInRoot(R.id.transfer_scroll_container);
        nameView = findTypedViewInRoot(R.id.target_account_name);
        amountView = findTypedViewInRoot(R.id.transfer_amount_text);
        ibanView = findTypedViewInRoot(R.id.target_iban_text);
        bicView = findTypedViewInRoot(R.id.target_bic_text);
        purposeView = findTypedViewInRoot(R.id.purpose_text);
        referenceView = findTypedViewInRoot(R.id.reference);
        accountSpinner = findTypedViewInRoot(R.id.source_account_spinner);
        amountEdit = findTypedViewInRoot(R.id.transfer_amount_edit);
        recipientNameEdit = findTypedViewInRoot(R.id.recipient_name_edit);
        contactSpinner = findTypedViewInRoot(R.id.known_recipient_spinner);
        ibanEdit = findTypedViewInRoot(R.id.target_iban_edit);
        bicEdit = findTypedViewInRoot(R.id.target_bic_edit);
        dateTextView = findTypedViewInRoot(R.id.date_picker_text);
        dateRow = findTypedViewInRoot(R.id.date_picker_row);
        standingOrderHint = findTypedViewInRoot(R.id.show_spinner_hint);
        standingOrderCheckBox = findTypedViewInRoot(R.id.standing_order_checkbox);
        purposeEdit = findTypedViewInRoot(R.id.purpose_edit);
        clearButton = findTypedViewInRoot(R.id.clear_button);
        TextView ibanCaption = findTypedViewInRoot(R.id.target_iban_caption);
        amountErrorView = findTypedViewInRoot(R.id.amount_error);
        recipientErrorView = findTypedViewInRoot(R.id.recipient_error);
        ibanErrorView = findTypedViewInRoot(R.id.iban_error);
        bicErrorView = findTypedViewInRoot(R.id.bic_error);
        bottomContainer = findTypedViewInRoot(R.id.bottomPanel);
        ImageView accountIcon = findTypedViewInRoot(R.id.source_account_icon);
        keyboardView = findTypedViewInRoot(R.id.amount_keyboard_container);
        infoRow = findTypedViewInRoot(R.id.info_row);

        // Text and row share this fragment as listener, and onClick treats their ids differently:
        // the text opens the date picker, the row toggles the standing order.
        dateTextView.setOnClickListener(this);
        dateRow.setOnClickListener(this);

        // The checkbox cannot be toggled directly; its checked state comes from the isDomestic
        // binding and changes through the date row.
        standingOrderCheckBox.setClickable(false);
        // Filters run in array order: first the character whitelist (ASCII letters and digits,
        // German umlauts and ß, the listed punctuation, space and line breaks), then at most three
        // lines, then the per-line length limit, so a purpose holds at most 3 lines of 35
        // characters by default.
        purposeEdit.setFilters(new InputFilter[]{
                new AllowedCharsFilter("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\u00e4\u00f6\u00fc\u00c4\u00d6\u00dc\u00df&$%+-.,/?:()' \r\n"),
                new MaxLinesInputFilter(3),
                lengthFilter
        });
        purposeEdit.setOnFocusChangeListener(new FocusIconListener(this));
        // prevent call to focusTree() on down touch event (causing auto scroll to purpose view)
        purposeEdit.setOnTouchListener(ScrollTouchListener.INTERCEPT_BLOCKER);
        clearButton.setOnClickListener(this);

        // The host state picks the layout variant: with a busy host the BestSign button, row, hint
        // and device spinner are wired, otherwise only the plain submit button; onBindViewModel
        // checks isHostBusy() the same way.
        if (isHostBusy()) {
            ((Button) findTypedViewInRoot(2131297874)).setOnClickListener(this);
            bestSignRow = findTypedViewInRoot(R.id.besign_row);
            bestSignRow.setOnClickListener(this);
            bestSignHint = findTypedViewInRoot(2131297872);
            authDeviceSpinner = findTypedViewInRoot(R.id.bestsign_spinner);
            authDeviceAdapter = new ChoiceAdapter(getActivity(), viewModel.signList);
            authDeviceSpinner.setAdapter(authDeviceAdapter);
        } else {
            submitButton = findTypedViewInRoot(2131297876);
            submitButton.setOnClickListener(this);
        }

        // The controller is attached to amountEdit in ALL mode, and its listener is set before any
        // focus is requested.
        amountKeyboardController = new AmountKeyboardController(this, (AmountKeyboardView) findViewInRoot(R.id.amount_keyboard));

        amountKeyboardController.attach(amountEdit, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));

        amountKeyboardController.listener = new SearchFocusListener(this);

        // focus the amount in edit mode
        if (viewModel.enabled.getValue()) {
            amountEdit.requestFocus();
        }

        //Fill Account name
        recipientNameEdit.setAdapter(new BankContactAdapter(getActivity(), new RecipientSuggestions()));
        recipientNameEdit.setOnItemClickListener(new AccountItemClickListener(this));

        //Fill IBAN
        ibanEdit.addTextChangedListener(new EditTextWatcher(this, ibanEdit));
        ibanEdit.setAdapter(new BankContactAdapter(getActivity(), new BicSuggestions()));
        ibanEdit.setOnItemClickListener(new BankContactClickListener(this));

        //Fill BIC
        bicEdit.addTextChangedListener(new AmountTextWatcher(this, bicEdit));

        finishWithResult(-10002, -10002);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Dispatches on the request codes used by this fragment: 204 device picker, 205 date
        // picker, 206 standing order editor, 207 QR scanner, plus 210.
        switch (requestCode) {
            case 210:
                // Without a bank contact and with that specific result code only transferId is
                // cleared, which fires the transferId binding; any other result imports
                // transactions and closes the screen.
                if (!viewModel.hasBankContact.getValue2() && resultCode == 2131821319) {
                    viewModel.transferId.setValue2(null);

                } else {
                    TransferRequest request = viewModel.transferOrder.getValue();
                    if (request != null) {
                        // The request's title and bic are each passed as an IBAN to look up;
                        // createViewModel likewise compares title with account IBANs.
                        importAccountTransactions(request.title);
                        importAccountTransactions(request.bic);
                    }
                    // The incoming result code becomes the finish action, which the caller reads
                    // back with getFinishAction.
                    finishWithResult(Activity.RESULT_OK, resultCode);
                    finishHost();
                }
                break;
            case 207:
                // A scanned payment code fills the form as a trigger does.
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK answer must carry data with extraQrData, since both are
                    // dereferenced without a check.
                    TransferTrigger scanned = data.getParcelableExtra("extraQrData");
                    // The amount is replaced only when the scan has one, so a code without amount
                    // keeps what was entered.
                    if (scanned.amount != null) {
                        viewModel.amount.setValue2(scanned.amount);
                    }
                    viewModel.loadFromSource(scanned);
                    // The purpose is set after loadFromSource, so the cleaned purpose, limited to
                    // 35, replaces whatever the load put there.
                    viewModel.purpose.setValue2(App.get(AuthDeviceRepository.class).sanitizePurpose(scanned.purpose, 35));
                }
                break;
            case 204:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked device becomes the authorization sign before submitting, since
                    // submitTransfer is called right after.
                    OrderItem result = AccountPickerFragment.getResult(data);
                    // set selected item to the model for submit method
                    viewModel.authorizationSign.setValue2(result);
                    // start final transfer business method
                    viewModel.submitTransfer();
                }
                break;
            case 205:
                if (resultCode == Activity.RESULT_OK) {
                    DatePickerFragment.DatePickerArgs resultData = (DatePickerFragment.DatePickerArgs) data.getSerializableExtra("DatePickerFragment.ID_PARAMS");
                    // A cleared selection only resets hasDate; the old date value stays in the
                    // model.
                    if (resultData.selectedDate == null) {
                        viewModel.hasDate.setValue2(false);
                    } else {
                        viewModel.hasDate.setValue2(true);
                        viewModel.date.setValue2(resultData.selectedDate);
                    }
                }
                break;
            case 206:
                if (resultCode == Activity.RESULT_OK) {
                    // compute result value
                    StandingOrderModel model = null;
                    // A RESULT_OK answer without data throws, while missing extras leave model
                    // null for copyFrom.
                    if (data == null) {
                        throw new IllegalArgumentException();
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        model = bundle.getParcelable("extraStandingOrderModel");
                    }

                    // The standing order flag is set before the edited values are copied in.
                    viewModel.isDomestic.setValue2(true);
                    viewModel.standingOrder.copyFrom(model);
                } else {
                    // standing order config dialog canceled
                    boolean hadStandingOrder = ObjectUtils2.toBoolean(viewModel.isDomestic.getValue(), false);
                    boolean forceStandingOrder = ObjectUtils2.toBoolean(viewModel.isForeign.getValue(), false);
                    if (!hadStandingOrder && forceStandingOrder) {
                        viewModel.enabled.setValue2(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.date_picker_text: {
                // While a transfer id is set the date is fixed and the click is ignored.
                if (viewModel.hasTransferId.getValue2()) {
                    // transfer request -> not allowed to change date
                    return;
                }
                checkResumed();
                EventTracker.getInstance().trackSimpleEvent("Dauerauftrag erstellen");

                DatePickerFragment.DatePickerArgs args = new DatePickerFragment.DatePickerArgs();
                // earliest date is the next banking day
                Calendar minDate = Calendar.getInstance(DateUtils2.TIME_ZONE);
                minDate.setTime(DateUtils2.now());
                DateUtils2.moveToNextBankingDay(minDate, true, true, true);
                args.minDate = minDate.getTime();
                // latest date is the last banking day within 150 days
                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.DATE, 150);
                while (DateUtils2.getNonBankingDayReason(maxDate, true, true, true) != null) {
                    maxDate.add(Calendar.DATE, -1);
                }
                args.maxDate = maxDate.getTime();
                args.title = getString(2131822054);
                // Weekends and both kinds of holiday are excluded in the picker as well.
                args.allowWeekends = false;
                args.allowHolidays = false;
                args.allowTargetHolidays = false;
                args.subtitle = getString(2131822062);
                // The current date is preselected only when the model has one.
                if (viewModel.date.getValue() != null) {
                    args.selectedDate = viewModel.date.getValue();
                }
                // Answered in onActivityResult under request code 205.
                DatePickerFragment.show((HostActivity) getActivity(), 205, args);
                break;
            }

            case R.id.date_picker_row: {
                if (viewModel.hasTransferId.getValue2()) {
                    // transfer request -> not allowed to change date
                    return;
                }

                // A standing order that is set but not forced is switched off by the row; no
                // standing order, or a forced one, opens the editor instead. For example
                // isDomestic true with isForeign false clears it, and isDomestic true with
                // isForeign true opens the editor.
                if (ObjectUtils2.toBoolean(viewModel.isDomestic.getValue(), false) && !ObjectUtils2.toBoolean(viewModel.isForeign.getValue(), false)) {
                    viewModel.isDomestic.setValue2(false);
                } else {
                    editStandingOrder();
                }
                break;
            }

            case R.id.clear_button:
                if (viewModel.hasTransferId.getValue2()) {
                    // transfer request -> not allowed to change text
                    return;
                }
                // Clears the field; the purpose binding carries the empty text into the model.
                purposeEdit.setText("");
                break;

            case R.id.besign_row:
                EventTracker.getInstance().trackEvent("Überweisung Verfahren Anfordern", "bestsign");

                // Picks the sign from the list without submitting.
                viewModel.selectSignFromList();
                break;

            // Both submit buttons share this block; the clicked id decides the path below.
            case 2131297876: // intended fall through
            case 2131297874: {

                if (viewModel.hasTransferId.getValue2()) {
                    // transfer request -> not allowed to change text
                    return;
                }

                // If pending view edits cannot be committed, the form goes back to edit mode and
                // nothing is submitted.
                if (!uiBinder.commitPendingUpdates()) {
                    viewModel.enabled.setValue2(true);
                    return;
                }

                boolean submitClicked = v.getId() == 2131297876;
                boolean bestSignClicked = v.getId() == 2131297874;
                boolean bestSignSelected = ObjectUtils2.toBoolean(viewModel.isBestSignSelected.getValue(), false);

                // A click on the plain submit button, or on the BestSign button while BestSign is
                // selected, counts as a submit.
                if (submitClicked || (bestSignClicked && bestSignSelected)) {
                    EventTracker.getInstance().trackSimpleEvent("Überweisung Verfahren (BestSign)");
                }

                if (submitClicked || (bestSignClicked && bestSignSelected)) {
                    // A busy host submits directly and skips the device count check.
                    if (isHostBusy()) {
                        viewModel.submitTransfer();
                        return;
                    }

                    // show corresponding message or screen if no (suitable) transfer device is available
                    switch (viewModel.signList.size()) {
                        case 0:
                            // show registration prompt
                            startRegistrationPrompt();
                            break;

                        case 1:
                            // do not send unregistered devices
                            OrderItem sign = viewModel.signList.get(0);
                            if (AuthType.DUMMY.equals(sign.status)) {
                                startRegistrationPrompt();
                            } else {
                                viewModel.selectSignFromList();
                                viewModel.submitTransfer();
                            }
                            break;

                        default:
                            // show account picker dialog
                            ArrayList<OrderItem> tempList = new ArrayList<OrderItem>();
                            for (OrderItem e : viewModel.signList) {
                                tempList.add(e);
                            }

                            AccountPickerFragment.showDeviceDialog(getFragmentManager(), 204, 1, viewModel.signList);
                            break;
                    }
                } else if (bestSignClicked) {
                    startRegistrationPrompt();
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, so transferId bindings fired before onCreate skip their
        // post.
        handler = new Handler();
        // options menu in action bar
        setHasOptionsMenu(true);
        layoutResId = 2131493272;
        navUpEndMode = 2;
        updateNavigationDrawer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is kept so updateEditMenuIcon can switch its icon later, and it starts matching
        // the current edit state.
        this.optionsMenu = menu;
        inflater.inflate(2131558439, menu);
        // save menu item and set the correct icon
        editMenuItem = menu.findItem(R.id.actionbar_transfer_edit);
        updateEditMenuIcon(viewModel.enabled.getValue2());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_transfer_edit:
                // The edit item toggles: out of edit mode it only enables editing; in edit mode it
                // leaves only after a successful commit, and a failed commit keeps the form
                // editable while still consuming the click.
                if (!ObjectUtils2.toBoolean(viewModel.enabled.getValue(), false)) {
                    viewModel.enabled.setValue2(true);
                } else if (uiBinder.commitPendingUpdates()) {
                    // Both keyboards are closed before leaving edit mode, so neither stays over
                    // the read-only view.
                    if (amountKeyboardController.isOpen()) {
                        amountKeyboardController.close();
                    }
                    hideKeyboardAndRefresh();
                    viewModel.enabled.setValue2(false);
                    EventTracker.getInstance().trackSimpleEvent("Überweisung Detail bearbeitet");

                    // force the standing order dialog if a standing order is required but not yet set
                    boolean hadStandingOrder = ObjectUtils2.toBoolean(viewModel.isDomestic.getValue(), false);
                    boolean forceStandingOrder = ObjectUtils2.toBoolean(viewModel.isForeign.getValue(), false);
                    // Leaving edit mode with a required standing order that is not yet set opens
                    // the editor at once.
                    if (!hadStandingOrder && forceStandingOrder) {
                        editStandingOrder();
                    }
                }
                return true;

            case R.id.actionbar_transfer_scan:
                // The scan answer arrives under request code 207 and fills the form like a
                // trigger.
                startActivityForResult(SingleFragmentHostActivity.createIntent(getActivity(), QrScannerFragment.class, null), 207);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the listener only runs while the fragment is
        // resumed.
        ViewUtils.removeLayoutListener(scrollContainer, keyboardLayoutListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // listen for software keyboard
        scrollContainer.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public boolean onBackPressed() {
        // Tracking happens before the decision is handed to isSyncProgressFragment().
        trackBackNavigation();

        return isSyncProgressFragment();
    }

    @Override
    public boolean onUpPressed() {
        // close amount keyboard if visible
        if (amountKeyboardController.closeIfOpen()) {
            return true;
        }

        trackBackNavigation();

        return isSyncProgressFragment();
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        // A null enabled value counts as false; the focus change is posted to rootView so it runs
        // after the current binding pass.
        binder.builder(viewModel.enabled, new ViewCallback(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                boolean editMode = ObjectUtils2.toBoolean((Boolean) value, false);
                rootView.post(new DeferredFocusRunnable(this, editMode));
            }
        }).readOnly().build();

        /* ADAPTERS */
        binder.builder(viewModel.headline, new FragmentTitleStringView(this)).readOnly().build();

        // The amount is bound twice: the edit field with a not-empty validator whose error text
        // goes to amountErrorView, and a read-only text view.
        binder.builder(viewModel.amount, new AmountEditDoubleView(amountEdit, true)).addValidator(new ValueValidator.DoubleNotEmpty(getString(2131822057))).setErrorHandler(new ValidationErrorHandler.RedText<Double>(amountErrorView, amountEdit)).build();
        binder.builder(viewModel.amount, new TextViewDoubleView(amountView, true, false, true)).readOnly().build();

        // Each new account list gets a new KontoRadioAdapter; kontoIndex is bound right after so
        // the spinner selection applies to that adapter.
        binder.builder(viewModel.kontoList, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                List<KontoValue> list = (List<KontoValue>) value;
                // update account adapter
                KontoRadioAdapter adapter = new KontoRadioAdapter(getActivity(), list);
                accountSpinner.setAdapter(adapter);
            }
        }).build();
        binder.builder(viewModel.kontoIndex, new SpinnerIntegerView(accountSpinner)).build();

        // Changes the purpose line limit with the account: 27 characters when the account has an
        // id and isTagesgeld(), 35 otherwise.
        binder.builder(viewModel.konto, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                if (viewModel.konto.id.getValue() != null && viewModel.konto.isTagesgeld()) {
                    lengthFilter.maxLength = 27;
                } else {
                    lengthFilter.maxLength = 35;
                }
            }
        }).readOnly().build();

        // kontoName is shown in nameView and recipientName in ibanView, both read-only.
        StringUtils.bindReadOnly(binder, viewModel.kontoName, new TextViewStringView(nameView));
        StringUtils.bindReadOnly(binder, viewModel.recipientName, new TextViewStringView(ibanView));

        // The name field commits neither per character nor on focus change, so its text reaches
        // the model when uiBinder.commitPendingUpdates() runs in the submit and edit-menu paths,
        // where the one-character minimum is checked.
        binder.builder(viewModel.recipientName, new EditTextStringView(recipientNameEdit).setCommitOnEveryCharacter(false).setCommitOnFocusChanged(false)).addValidator(new ValueValidator.StringMinLength(1, getString(2131822058))).setErrorHandler(new ValidationErrorHandler.RedText<String>(recipientErrorView, recipientNameEdit)).build();
        binder.builder(viewModel.contactIndex, new SpinnerIntegerView(contactSpinner)).build();

        // The IBAN appears formatted by FormatIBAN in bicView and editable in ibanEdit, which
        // commits the same way as the name field and reports to ibanErrorView.
        binder.builder(viewModel.iban, new TextViewStringView(bicView)).addModelToViewValueFormatter(new ValueFormatter.FormatIBAN()).readOnly().build();
        binder.builder(viewModel.iban, new EditTextStringView(ibanEdit).setCommitOnEveryCharacter(false).setCommitOnFocusChanged(false)).setErrorHandler(new ValidationErrorHandler.RedText<String>(ibanErrorView, ibanEdit)).build();

        // The BIC appears formatted by FormatBIC in purposeView and editable in bicEdit, with
        // errors shown in bicErrorView.
        binder.builder(viewModel.bic, new TextViewStringView(purposeView)).addModelToViewValueFormatter(new ValueFormatter.FormatBIC()).readOnly().build();
        binder.builder(viewModel.bic, new EditTextStringView(bicEdit).setCommitOnEveryCharacter(false).setCommitOnFocusChanged(false)).setErrorHandler(new ValidationErrorHandler.RedText<String>(bicErrorView, bicEdit)).build();

        // The purpose appears read-only in referenceView; its edit binding keeps the default
        // commit settings, unlike the name, IBAN and BIC fields.
        StringUtils.bindReadOnly(binder, viewModel.purpose, new TextViewStringView(referenceView));
        binder.builder(this.viewModel.purpose, new EditTextStringView(purposeEdit)).build();

        /* VISIBILITY */
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.singleAccount, new ViewVisibilityROBooleanView(nameView, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));

        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.hasMultipleAccounts, new ViewVisibilityROBooleanView(accountSpinner, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.enabled, new ViewVisibilityROBooleanView(amountView, View.INVISIBLE, View.VISIBLE, View.VISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.enabled, new ViewVisibilityROBooleanView(amountEdit, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isTemplate, new ViewVisibilityROBooleanView(ibanView, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));
        // The model shows the contact list (showContactList) where a contact can be chosen, else the name field.
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.showContactList, new ViewVisibilityROBooleanView(recipientNameEdit, View.INVISIBLE, View.VISIBLE, View.VISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.showContactList, new ViewVisibilityROBooleanView(contactSpinner, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isOnlyOwn, new ViewVisibilityROBooleanView(ibanEdit, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isOnlyOwn, new ViewVisibilityROBooleanView(bicView, View.INVISIBLE, View.VISIBLE, View.VISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isOnlyOwn, new ViewVisibilityROBooleanView(bicEdit, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isOnlyOwn, new ViewVisibilityROBooleanView(purposeView, View.INVISIBLE, View.VISIBLE, View.VISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isTemplateOnly, new ViewVisibilityROBooleanView(purposeEdit, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isTemplateOnly, new ViewVisibilityROBooleanView(referenceView, View.INVISIBLE, View.VISIBLE, View.VISIBLE));
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.hasPurpose, new ViewVisibilityROBooleanView(clearButton, View.VISIBLE, View.INVISIBLE, View.INVISIBLE));

        // The clear button and purpose edit take their enabled state from hasTransferId; onClick
        // also refuses the clear while a transfer id is set.
        binder.builder(viewModel.hasTransferId, new ViewEnabledROBooleanView(clearButton, false, true)).readOnly().build();
        binder.builder(viewModel.hasTransferId, new ViewEnabledROBooleanView(purposeEdit, false, true)).readOnly().build();

        // Reuses the spinner's BankContactAdapter2 when one is set, else creates and installs one.
        binder.builder(viewModel.contactList, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                List<BankContactModel> list = (List<BankContactModel>) value;

                // update adapter if necessary
                BankContactAdapter2 adapter;
                SpinnerAdapter contactCandidate = contactSpinner.getAdapter();
                if (contactCandidate instanceof BankContactAdapter2) {
                    adapter = (BankContactAdapter2) contactCandidate;
                } else {
                    adapter = new BankContactAdapter2(getActivityInflater());
                    contactSpinner.setAdapter(adapter);
                }

                // Items are reset only on a size change or a missing entry: adapter [A, B] with
                // model [A, B, C] is reset, while model [B, A] is not, so the adapter order can
                // differ from the model.
                if (adapter.getCount() != viewModel.contactList.size() || !adapter.items.containsAll(viewModel.contactList)) {
                    adapter.setItems(viewModel.contactList);
                }

            }
        }).readOnly().build();

        // The bottom panel follows edit state and the date row follows isUrgent; both use GONE, so
        // they take no space when hidden.
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.enabled, new ViewVisibilityROBooleanView(bottomContainer, View.GONE, View.VISIBLE, View.VISIBLE));
        binder.builder(viewModel.isUrgent, new ViewVisibilityROBooleanView(dateRow, View.VISIBLE, View.GONE, View.GONE)).readOnly().build();

        // These bindings use the views found only in the busy branch of onRestoreExtraState and
        // must stay under the same condition.
        if (isHostBusy()) {
            GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.enabled, new ViewVisibilityROBooleanView(keyboardView, View.INVISIBLE, View.VISIBLE, View.VISIBLE));
            // authenticate with transfer device section
            binder.builder(viewModel.isBestSignSelected, new CompoundButtonEnabledROBooleanView(authDeviceSpinner, true)).readOnly().build();
            binder.builder(viewModel.isBestSignSelected, new CompoundButtonEnabledROBooleanView(bestSignHint, true)).readOnly().build();
            GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isBestSignSelected, new ViewVisibilityROBooleanView(bestSignRow, View.GONE, View.VISIBLE, View.VISIBLE));
            // The device spinner selection and the adapter contents both come from the model.
            binder.builder(viewModel.signIndex, new SpinnerIntegerView(authDeviceSpinner)).build();
            binder.builder(viewModel.signList, new RenderingAdapterListView<OrderItem>(authDeviceAdapter)).readOnly().build();
        }

        // The checkbox only shows isDomestic; it is not clickable and binds read-only.
        binder.builder(viewModel.isDomestic, new CompoundButtonCheckedBooleanView(standingOrderCheckBox)).readOnly().build();
        // isNoneFlag drives the enabled state of the date row, checkbox, hint and date text
        // together.
        binder.builder(viewModel.isNoneFlag, new CompoundButtonEnabledROBooleanView(dateRow, true)).readOnly().build();
        binder.builder(viewModel.isNoneFlag, new CompoundButtonEnabledROBooleanView(standingOrderCheckBox, true)).readOnly().build();
        binder.builder(viewModel.isNoneFlag, new CompoundButtonEnabledROBooleanView(standingOrderHint, true)).readOnly().build();
        binder.builder(viewModel.isNoneFlag, new CompoundButtonEnabledROBooleanView(dateTextView, true)).readOnly().build();
        GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isNoSepaNorRef, new ViewVisibilityROBooleanView(dateTextView, View.VISIBLE, View.GONE, View.GONE));
        binder.builder(viewModel.dateText, new TextViewStringView(dateTextView)).readOnly().build();

        // Bound only in the layout variant where submitButton was found.
        if(!isHostBusy()) {
            GiftStateUtils.bindReadOnlyVisibility(binder, viewModel.isDisabled, new ViewVisibilityROBooleanView(submitButton, View.VISIBLE, View.GONE, View.GONE));
        }

        // transferId changes are handled on the next handler turn; the value is cast to Integer,
        // so a cleared null id is passed on as null.
        binder.builder(viewModel.transferId, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object value) {
                Handler handler = TransferFragment.this.handler;
                if (handler != null) {
                    handler.post(new HandlerRunnable(this, (Integer) value));
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.purposeCleaned, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object value) {
                // Each true value shows one dialog and then resets the flag to false, which fires
                // this binding again with false and shows nothing.
                if (ObjectUtils2.toBoolean((Boolean) value, false)) {
                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                    builder.messageRes = 2131822070;
                    builder.addButton(2131296267);
                    builder.showDefault(getChildFragmentManager());

                    // reset
                    viewModel.purposeCleaned.setValue2(false);
                }
            }
        }).readOnly().build();

        // The info row follows ibanValid and is GONE when hidden.
        CategoryUiHelpers.bindVisibility(binder, viewModel.ibanValid, new ViewVisibilityBooleanView(infoRow, View.VISIBLE, View.GONE, View.GONE));
    }

    @Override
    public Parcelable createViewModel() {
        // locked mirrors the host state at creation; later sign selection and the busy-only
        // bindings depend on the same condition.
        viewModel = new TransferModel();
        viewModel.locked.setValue2(isHostBusy());

        // read the transfer trigger from the arguments
        Bundle arguments = getArguments();
        // The trigger is required; a missing one throws before any model field is filled.
        TransferTrigger trigger = arguments.getParcelable("TRANSFER_TRIGGER_KEY");
        if (trigger == null) {
            throw new IllegalArgumentException();
        }
        viewModel.contactSource.setValue2(trigger);

        // get contact data
        TransferTrigger contactSource = viewModel.contactSource.getValue2();
        // not edit mode at start
        viewModel.enabled.setValue2(false);
        // Falls back to the trigger's preferred source account when the model has no account id
        // yet.
        Long accountId = viewModel.konto.id.getValue();
        if (accountId == null) {
            accountId = viewModel.contactSource.getValue2().preferedSourceAccountId;
        }

        // fill account list, restricted to the trigger's accounts if it names any
        ArrayList<KontoValue> accountList = new ArrayList<>();
        // A null filter admits every account; otherwise only accounts whose id is in the filter
        // are kept. With filter [3, 5] and accounts 1, 3, 7 only account 3 remains, and an empty
        // filter admits none.
        for (Konto konto : App.get(AuthDeviceRepository.class).getAccounts()) {
            boolean allowed = true;
            if (viewModel.contactSource.getValue2().allowedSourceAccountsFilter != null) {
                allowed = false;
                long kontoId = konto.getId();
                for (Long allowedId : viewModel.contactSource.getValue2().allowedSourceAccountsFilter) {
                    if (ObjectUtils2.isEqual(allowedId, kontoId)) {
                        allowed = true;
                        break;
                    }
                }
            }
            if (allowed) {
                accountList.add(new KontoValue().fill(konto));
            }
        }
        viewModel.kontoList.setValue2(accountList);

        // The index of the preferred account is searched in the filtered list, so a preferred
        // account removed by the filter is not found.
        Integer index = null;
        if (accountId != null) {
            for (int i = 0; i < viewModel.kontoList.size(); i++) {
                if (ObjectUtils2.isEqual(accountId, viewModel.kontoList.get(i).id.getValue())) {
                    index = i;
                    break;
                }
            }
        }

        // Index order: the preferred account, else the first writable Girokonto when the
        // repository prefers one, else index 0; index 0 is set even for an empty list.
        if (index != null) {
            viewModel.kontoIndex.setValue2(index);
        } else if (App.get(AccountRepository.class).preferGiroAccount()) {
            // default to an outgoing account
            int defaultIndex = -1;
            for (int i = 0; i < viewModel.kontoList.size(); i++) {
                KontoValue konto = viewModel.kontoList.get(i);
                if (konto.isWritable() && konto.isGirokonto()) {
                    defaultIndex = i;
                    break;
                }
            }
            if (defaultIndex >= 0) {
                viewModel.kontoIndex.setValue2(defaultIndex);
            } else {
                viewModel.kontoIndex.setValue2(0);
            }
        } else {
            viewModel.kontoIndex.setValue2(0);
        }


        if (isAuthEnabled()) {
            // find the started money transfer
            Integer transferId = null;
            // The loop has no break, so with several money transfers the last entry in the map's
            // iteration order wins.
            for (Map.Entry<Integer, TransferEntry<AuthorizationPurpose, AuthorizationController>> entry : App.get(TransitionRunner.class).transitions.entrySet()) {
                if (entry.getValue().first == AuthorizationPurpose.MONEY_TRANSFER) {
                    transferId = entry.getKey();
                }
            }
            viewModel.transferId.setValue2(transferId);

            // A null transfer id becomes the key -1 through toInt; a missing or non-money-transfer
            // entry leaves context null and throws.
            TransferEntry<AuthorizationPurpose, AuthorizationController> contextEntry = App.get(TransitionRunner.class).transitions.get(ObjectUtils2.toInt(viewModel.transferId.getValue(), -1));
            TransferContext context = (TransferContext) (contextEntry != null && contextEntry.first == AuthorizationPurpose.MONEY_TRANSFER ? contextEntry.second : null);
            if (context == null) {
                throw new IllegalStateException("transferId is available, but context is null, which should not be possible");
            }

            // enable contact model
            viewModel.hasBankContact.setValue2(true);

            // Fields are copied as the code pairs them: amount to amount, bic to iban, iban to
            // recipientName, and the purpose cleaned to 35 characters.
            TransferRequest model = context.transferRequest;

            // set fixed data to the model
            viewModel.amount.setValue2(model.amount);

            // IBAN
            viewModel.iban.setValue2(model.bic);

            // Recipient
            viewModel.recipientName.setValue2(model.iban);

            // Purpose
            viewModel.purpose.setValue2(App.get(AuthDeviceRepository.class).sanitizePurpose(model.purpose, 35));

            // A booking date sets hasDate and date; without one only hasDate is cleared.
            if (model.bookingDate != null) {
                // date
                viewModel.hasDate.setValue2(true);
                viewModel.date.setValue2(model.bookingDate);
            } else {
                viewModel.hasDate.setValue2(false);
            }

            // A value date marks a standing order and carries execution date, period, urgent and
            // SEPA debit flags into the standing order model.
            if (model.valueDate != null) {
                // standing order
                viewModel.isDomestic.setValue2(true);
                viewModel.standingOrder.executionDate.setValue2(model.valueDate);
                viewModel.standingOrder.subscriptionPeriod.setValue2(model.type);
                viewModel.standingOrder.urgent.setValue2(model.isUrgent);
                viewModel.standingOrder.sepaDebit.setValue2(model.isRecurring);
            } else {
                // no standing order
                viewModel.isDomestic.setValue2(false);
            }

            // account selection based on transaction IBAN, first account if none matches
            int kontoIndex = 0;
            // The account whose IBAN equals the request title is selected; no match keeps index 0.
            for (int i = 0; i < viewModel.kontoList.size(); i++) {
                KontoValue e = viewModel.kontoList.get(i);
                if (TextUtils.equals(e.ibanNumber.getValue(), model.title)) {
                    kontoIndex = i;
                    break;
                }
            }
            viewModel.kontoIndex.setValue2(kontoIndex);

            // selectSignFromList runs only for a locked model; the title match is applied to
            // signIndex only when the original category was BEST_SIGN, so other cases keep the
            // index it chose.
            if (viewModel.locked.getValue2()) {
                viewModel.selectSignFromList();
                // determine if SMS or best sign was selected originally
                boolean isBestSign = model.category.status == AuthType.BEST_SIGN;
                List<OrderItem> itemList = viewModel.signList.getValue2();

                int signIndex = 0;
                for (int i = 0; i < itemList.size(); i++) {
                    if (TextUtils.equals(itemList.get(i).title, model.category.title)) {
                        signIndex = i;
                        break;
                    }
                }

                if (isBestSign) {
                    // select in UI
                    viewModel.signIndex.setValue2(signIndex);
                }
            }

            // determine if it is necessary to show hint for IBAN, i.e. it is not in IBAN format
            boolean ibanCorrectFormat = viewModel.isIbanLike(viewModel.iban.getValue());
            viewModel.ibanValid.setValue2(ibanCorrectFormat);
            viewModel.enabled.setValue2(ibanCorrectFormat);
        } else {
            // fill the model from the trigger
            Double amount = contactSource.amount;
            // A trigger without an amount leaves the amount unset, which makes amountEmpty true
            // below.
            if (amount != null) {
                viewModel.amount.setValue2(amount);
            }

            // The purpose is written after loadFromSource, so the cleaned trigger purpose, limited
            // to 35, replaces what the load set.
            viewModel.loadFromSource(contactSource);

            // filter characters and length
            viewModel.purpose.setValue2(App.get(AuthDeviceRepository.class).sanitizePurpose(contactSource.purpose, 35));

            // Trigger flags map as isTemplate from shouldLockPurposeEditing, isUrgent from
            // isStandingOrderEnabled and isForeign from shouldForceStandingOrderSetting; elsewhere
            // isForeign is used as standing order required.
            viewModel.isTemplate.setValue2(contactSource.shouldLockPurposeEditing);
            viewModel.isUrgent.setValue2(contactSource.isStandingOrderEnabled);
            viewModel.isForeign.setValue2(contactSource.shouldForceStandingOrderSetting);

            // no date at start
            viewModel.hasDate.setValue2(false);

            if (viewModel.locked.getValue2()) {
                viewModel.selectSignFromList();
            }

            // to determine whether the user has to edit anything
            boolean ibanCorrectFormat = viewModel.validateIban();
            boolean recipientNameEmpty = TextUtils.isEmpty(viewModel.recipientName.getValue()) || TextUtils.isEmpty(viewModel.iban.getValue());
            boolean amountEmpty = viewModel.amount.getValue() == null;
            boolean isForeign = ObjectUtils2.toBoolean(viewModel.isForeign.getValue(), false);
            boolean ibanVisible = viewModel.isIbanLike(viewModel.iban.getValue());

            // Any true term starts the form in edit mode: an empty name or IBAN, a missing amount,
            // a forced standing order, a magicQuery, a true validateIban or an IBAN-like value. A
            // trigger with a name but an empty IBAN therefore opens editable.
            boolean bicVisible = recipientNameEmpty || amountEmpty || isForeign || contactSource.magicQuery != null || ibanCorrectFormat || ibanVisible;

            // determine if it is necessary to show hint for IBAN, i.e. it is not in IBAN format
            viewModel.ibanValid.setValue2(ibanVisible);
            // start in edit mode if the user has to enter some stuff
            viewModel.enabled.setValue2(bicVisible);
        }
        // Returned to the base class, which onRestoreExtraState later casts back into viewModel.
        return viewModel;
    }
}
