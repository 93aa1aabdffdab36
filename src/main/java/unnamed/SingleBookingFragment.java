/*
 * Shows and edits one booking. onRestoreExtraState reads the booking id, an optional forecast
 * booking and flags from saved state or arguments, binds the views and runs refreshRunnable. The
 * refresh fills the views from one of three sources: a saving-target copy (read-only), the
 * forecast booking, or a stored Umsatz plus, for a split part, its parent. Focusing the note sets
 * editMode, which onPrepareOptionsMenu uses to swap the action items for a save item that writes
 * the note and posts an EntityChange. Category and split screens report back through
 * onActivityResult by request code, and a broadcast receiver held between onResume and onPause
 * schedules delayed refreshes.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.category.category.LimitInvalidateService;
import de.welnezo.finanzassistent.model.ForecastUmsatz;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopy;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.services.DataImportService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SingleBookingFragment extends BaseFragment implements Labeled, View.OnClickListener {

    /**
     * Blank final, assigned 0 in the static block near the end of the class.
     */
    public static final int NO_REQUEST_CODE;

    /**
     * -1 means no stored booking, and the refresh then stops unless a forecast booking is set;
     * saved and restored under "data".
     */
    public long transactionId = -1;
    /**
     * Split parent id, or -1 when unknown. Refresh falls back to loading it when transactionId no
     * longer loads, and the menu uses it instead of transactionId when positive. It is not written
     * to saved state; refresh sets it again from the loaded booking's parent id.
     */
    public long originalTransactionId = -1;
    /**
     * Forecast booking shown instead of a stored one; while set, the category and split rows
     * ignore clicks and the menu hides its actions.
     */
    public ForecastUmsatz upcomingTransaction = null;
    public TextView dateText;
    /**
     * Day, full German month name and year, formatted in DateUtils2.TIME_ZONE (set by the instance
     * initializer) rather than the device default.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd. MMMM yyyy", Locale.GERMANY) {
        {
            setTimeZone(DateUtils2.TIME_ZONE);
        }
    };
    public TextView detailsText;
    public TextView categoryText;
    public ImageView categoryIcon;
    public TextView titleText;
    public TextView amountText;
    public TextView amountLabel;
    public TextView splitLabel;
    public TextView accountNameText;
    public ImageView accountIcon;
    public ScrollView scrollView;
    public TextInputLayout noteLayout;
    public TextInputEditText noteEdit;
    /**
     * True while the note is being edited; onPrepareOptionsMenu then shows only the save item, and
     * it survives recreation under IS_EDIT_MODE.
     */
    public boolean editMode = false;
    /**
     * transaction feeds title, account and date and is the split parent for a split part;
     * relatedTransaction is that parent's child found by findChildBooking. Both go to the menu
     * handler.
     */
    public Umsatz transaction, relatedTransaction;
    public TransactionActions transactionService = App.get(TransactionActions.class);

    /**
     * Switches refresh to a SavingTargetTransactionCopy and hides every menu action.
     */
    public boolean readOnly;
    /**
     * Taken from the shown account's getIsWritable and forwarded to updateMenuItems.
     */
    public boolean relatedAccountWritable;
    public RefreshReceiver refreshReceiver;

    /**
     * Reuses the given bundle or creates one when null, stores the booking id under "data" and
     * forces isReadOnly to false; transaction must be non-null since its id is read.
     */
    public static Bundle createArguments(Bundle bundle, Umsatz transaction) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putLong("data", transaction.getId());
        bundle.putBoolean("isReadOnly", false);

        return bundle;
    }

    @Override
    public boolean onBackPressed() {
        // Back is tracked only on tablets; the return value comes from isSyncProgressFragment.
        if (isHostTablet()) {
            trackBackNavigation();
        }
        return isSyncProgressFragment();
    }

    @Override
    public boolean onUpPressed() {
        // In edit mode, Up only leaves edit mode (locking the note and rebuilding the menu) and
        // reports it as handled; otherwise the navigation is tracked and isSyncProgressFragment
        // decides.
        boolean canceled = false;
        if (editMode) {
            editMode = false;
            invalidateMenu();
            setNoteEditable(false);
            canceled = true;
        } else {
            trackBackNavigation();
            canceled = isSyncProgressFragment();
        }
        return canceled;
    }

    /**
     * Toggles focusability rather than the enabled state, so a locked note stays readable; the
     * length counter shows only while editing.
     */
    public void setNoteEditable(boolean editMode) {
        noteEdit.setFocusable(editMode);
        noteEdit.setFocusableInTouchMode(editMode);
        noteLayout.setCounterEnabled(editMode);
    }

    /**
     * Sends a back event labelled with the title of the screen being returned to, or an unlabelled
     * event when the navigator isn't a BaseFragment or no title is found.
     */
    public final void trackBackNavigation() {
        String detailLabel = null;
        if (navigator instanceof BaseFragment) {
            FragmentManager fm = ((BaseFragment) navigator).getChildFragmentManager();
            // count - 2 is the entry below the top of the stack, the screen that becomes visible:
            // with 3 entries it is index 1. With fewer than two entries the active screen is used.
            int position = fm.getBackStackEntryCount() - 2;
            BaseFragment detailScreen = (position < 0) ? navigator.activeScreen() : navigator.screenByTag(fm.getBackStackEntryAt(position).getName());
            if (detailScreen != null) {
                CharSequence title = detailScreen.getTitle();
                if (title != null) {
                    detailLabel = title.toString();
                }
            }
        }
        if (detailLabel != null) {
            EventTracker.getInstance().trackEvent("Einzelbuchung Zurück", detailLabel);
        } else {
            EventTracker.getInstance().trackSimpleEvent("Einzelbuchung Zurück");
        }
    }

    /**
     * Read only from the OPENED_FROM_DASHBOARD argument. Transfer results open home only when this
     * is false, and open the transaction list only when it is true.
     */
    public boolean openedFromDashboard = false;

    /**
     * Reacts to DataImportService.refreshStateAction broadcasts. Only MODE "categorize
     * transactions" with refresh.state equal to 11 leads to a delayed refresh; other broadcasts
     * and ones without extras are ignored.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int toastLengthLong = Constants2.TOAST_LENGTH_LONG;

            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String statusMode = extras.getString("MODE");
            int statusCode = extras.getInt("refresh.state", 0);

            if ("categorize transactions".equals(statusMode) && statusCode == 11) {
                scheduleRefresh(false);
            }
        }
    }

    /**
     * Rebinds all views from the current ids and mode. It runs directly, or is posted by
     * scheduleRefresh, which first drops any copy still pending.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Read-only mode disables the category row and binds a SavingTargetTransactionCopy
            // loaded with the same id. The amount here always gets the positive colour, whatever
            // its sign.
            if (readOnly) {
                findViewInRoot(R.id.singleBookingfragment_categoryRow).setEnabled(false);
                if (transactionId != -1) {
                    SavingTargetTransactionCopy savingTargetTransaction = App.get(SavingTargetTransactionCopyDao.class).load(transactionId);
                    dateText.setText(dateFormat.format(savingTargetTransaction.getDate().getTime()));
                    amountText.setText(AmountFormatter.formatEuro(savingTargetTransaction.getAmount()));
                    amountText.setTextColor(getResources().getColor(R.color.colorPositiveEntry));
                    titleText.setText(savingTargetTransaction.getAccountOwner());
                    accountNameText.setText(savingTargetTransaction.getAccountName());
                    detailsText.setText(savingTargetTransaction.getDetails());
                    // The hint switches to the note label only when a note exists; otherwise the
                    // layout keeps its current hint.
                    if (!TextUtils.isEmpty(savingTargetTransaction.getNote())) {
                        noteLayout.setHint(getString(R.string.text_Note));
                    }
                    noteEdit.setText(savingTargetTransaction.getNote());
                    noteEdit.setEnabled(false);

                    categoryText.setText(savingTargetTransaction.getCategory());
                    categoryIcon.setVisibility(View.VISIBLE);
                    categoryIcon.setImageResource(savingTargetTransaction.getCategoryIcon());

                    String accountIconName = savingTargetTransaction.getAccountIcon();
                    if (accountIconName != null) {
                        // valueOf throws IllegalArgumentException for a name that matches no
                        // IconCategory constant; a null name falls back to DEFAULT.
                        AppHelper.IconCategory iconCategory = AppHelper.IconCategory.valueOf(accountIconName);
                        accountIcon.setImageResource(iconCategory.iconRes);
                    } else {
                        AppHelper.IconCategory iconCategory = AppHelper.IconCategory.DEFAULT;
                        accountIcon.setImageResource(iconCategory.iconRes);
                    }

                }
            } else if (isAdded()) {
                List<Umsatz> tb = null;
                // Cleared on every run so that a booking which is no longer a split part doesn't
                // keep an old child.
                relatedTransaction = null;
                Umsatz umsatz = upcomingTransaction;
                // A forecast booking sets only amount and date here; account, note and split row
                // keep whatever they held.
                if (umsatz != null) {
                    transaction = umsatz;

                    showAmount(umsatz.getBetrag());
                    Calendar cal = DateUtils2.toCalendar(umsatz.getBuchungstag());
                    dateText.setText(dateFormat.format(cal.getTime()));
                } else {
                    // With neither a stored id nor a forecast booking, the views keep their
                    // current content.
                    if (transactionId == -1) {
                        return;
                    }
                    UmsatzDao dao = App.get(UmsatzDao.class);
                    umsatz = dao.load(transactionId);
                    // If the booking can't be loaded, the saved parent id is tried; if that fails
                    // too, the refresh stops.
                    if (umsatz == null) {
                        umsatz = dao.load(originalTransactionId);
                    }
                    if (umsatz == null) return;
                    transaction = umsatz;
                    // The split row starts hidden and unclickable, and is reactivated below only
                    // when the parent has parts.
                    splitLabel.setVisibility(View.INVISIBLE);
                    View splitView = findViewInRoot(R.id.singleBookingfragment_splitRow);
                    splitView.setOnClickListener(null);
                    splitView.setClickable(false);
                    // valueOrDefault maps a null parent id to -1, so only split parts enter here;
                    // transaction is then switched to the parent.
                    if (ObjectUtils2.valueOrDefault(umsatz.getOriginalbuchungId(), -1) != -1) {
                        originalTransactionId = umsatz.getOriginalbuchungId();
                        transaction = dao.load(umsatz.getOriginalbuchungId()); // the original transaction this split belongs to
                        if (transaction != null) {
                            tb = transaction.getTeilbuchungen();
                        }
                        if (tb != null && tb.size() > 0) {
                            splitLabel.setVisibility(View.VISIBLE);
                            splitView.setOnClickListener(SingleBookingFragment.this);
                            splitView.setClickable(true);

                            relatedTransaction = App.get(TransactionActions.class).findChildBooking(transaction.getId());
                        }
                    }
                    // The amount is always the part's own (umsatz), while account and date below
                    // come from transaction, which can be the parent.
                    showAmount(umsatz.getBetrag());
                    // The parent load can return null; the part itself is then used, so the lines
                    // below can dereference transaction.
                    if (transaction == null) {//safe check
                        transaction = umsatz;
                    }
                    Konto konto = transaction.getKonto();
                    if (konto != null) {
                        accountNameText.setText(konto.getDisplayName());
                        relatedAccountWritable = konto.getIsWritable();

                        accountIcon.setImageResource(AppHelper.getIconRes(konto.getIconName(), konto.isThirdPartyAccount()));
                    }
                    String note = umsatz.getNotiz();
                    if (!TextUtils.isEmpty(note)) {
                        noteLayout.setHint(getString(R.string.text_Note));
                    }
                    noteEdit.setText(note);

                    Calendar cal = DateUtils2.toCalendar(transaction.getBuchungstag());
                    dateText.setText(dateFormat.format(cal.getTime()));
                }

                // Title comes from transaction (the parent for a split part); details and category
                // come from umsatz, the booking or forecast itself.
                if (TextUtils.isEmpty(transaction.getUmsatzTitel())) {

                    titleText.setText("");
                } else {
                    titleText.setText(transaction.getUmsatzTitel());
                }

                detailsText.setText(umsatz.getBuchungsdetails());
                
                DateFormatter.bindCategory(umsatz, categoryText, categoryIcon);
            }
        }
    };

    /**
     * Nothing happens before the root view exists. Removing the pending runnable first means
     * several triggers within 500 ms collapse into one delayed run; immediate runs synchronously
     * on the calling thread.
     */
    public void scheduleRefresh(boolean immediate) {
        if (rootView == null) return;

        rootView.removeCallbacks(refreshRunnable);

        if (immediate) {
            refreshRunnable.run();
        } else {
            rootView.postDelayed(refreshRunnable, 500);
        }
    }

    /**
     * Only amounts above zero count as income in the positive colour; zero and negatives are
     * labelled as expenses in black, so 0.0 shows as an expense.
     */
    public final void showAmount(double amount) {
        amountText.setText(AmountFormatter.formatEuro(amount));
        if (amount > 0) {
            amountLabel.setText(getString(R.string.text_incomes));
            amountText.setTextColor(getResources().getColor(R.color.colorPositiveEntry));
        } else {
            amountText.setTextColor(getResources().getColor(R.color.default_BlackFont));
            amountLabel.setText(getString(R.string.text_expenses));
        }
        amountText.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the activity call onPrepareOptionsMenu again so item visibility follows editMode and
     * readOnly; it needs an attached activity.
     */
    public void invalidateMenu() {
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Saved state wins over arguments, and arguments must be present when there is no saved state.
     * OPENED_FROM_DASHBOARD is read only from arguments. All views are bound before the final
     * scheduleRefresh(true), which reads them at once.
     */
    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        Bundle args = getArguments();

        ViewGroup root = (ViewGroup) this.findViewInRoot(R.id.singlebookingfragment_container);
        ViewUtils.enableLayoutTransitions(root);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("upcoming")) {
                upcomingTransaction = (ForecastUmsatz) savedInstanceState.getSerializable("upcoming");
            }
            if (savedInstanceState.containsKey("data")) {
                transactionId = savedInstanceState.getLong("data");
            }
            if (savedInstanceState.containsKey("isReadOnly")) {
                readOnly = savedInstanceState.getBoolean("isReadOnly");
            }
            if (savedInstanceState.containsKey("isRelatedAccountWritable")) {
                relatedAccountWritable = savedInstanceState.getBoolean("isRelatedAccountWritable");
            }
            if(savedInstanceState.containsKey("IS_EDIT_MODE")) {
                editMode = savedInstanceState.getBoolean("IS_EDIT_MODE");
            }
        } else {
            if (args.containsKey("upcoming")) {
                upcomingTransaction = (ForecastUmsatz) args.getSerializable("upcoming");
            }
            if (args.containsKey("data")) {
                transactionId = args.getLong("data");
            }
            if (args.containsKey("OPENED_FROM_DASHBOARD")) {
                openedFromDashboard = args.getBoolean("OPENED_FROM_DASHBOARD", false);
            }
            if (args.containsKey("isReadOnly")) {
                readOnly = args.getBoolean("isReadOnly");
            }
        }

        dateText = (TextView) findTypedViewInRoot(R.id.singlebookingfragment_fragment_date);
        amountText = (TextView) findTypedViewInRoot(R.id.singlebookingfragment_amount);
        splitLabel = (TextView) findTypedViewInRoot(R.id.singleBookingfragment_split_tag);
        titleText = (TextView) findTypedViewInRoot(R.id.singlebookingfragment_title);
        amountLabel = (TextView) findTypedViewInRoot(R.id.singlebookingfragment_amount_label);
        accountNameText = (TextView) findTypedViewInRoot(R.id.singlebookingfragment_account_name);
        accountIcon = (ImageView) findTypedViewInRoot(R.id.singlebookingfragment_account_icon);
        detailsText = (TextView) findTypedViewInRoot(R.id.singlebookingfragment_details);
        categoryText = (TextView) findTypedViewInRoot(R.id.singlebookingfragment_category);
        scrollView = (ScrollView) findTypedViewInRoot(R.id.singleBookingFragmentScrollView);
        noteLayout = (TextInputLayout) findViewInRoot(R.id.singlebookingfragment_noteLayout);
        noteEdit = (TextInputEditText) findTypedViewInRoot(R.id.singlebookingfragment_note);
        // Gaining focus enters edit mode and, after 100 ms, scrolls to Integer.MAX_VALUE, which
        // clamps to the bottom. Losing focus leaves edit mode only when the note is empty, so a
        // typed but unsaved note keeps the save item.
        noteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    noteLayout.setHint(getString(R.string.text_Note));
                    editMode = true;
                    invalidateMenu();
                    scrollView.postDelayed(() -> scrollView.scrollTo(0, Integer.MAX_VALUE), 100);
                } else if (TextUtils.isEmpty(noteEdit.getText())) {
                    noteLayout.setHint(getString(R.string.text_note_hint));
                    activityHelper.hideKeyboardForField(noteEdit);
                    editMode = false;
                    invalidateMenu();
                }
            }
        });
        // Text changes scroll to the bottom only while the field has focus, so text set by a
        // refresh doesn't move the view.
        noteEdit.addTextChangedListener(new ViewUtils.EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (noteEdit.hasFocus()) {
                    scrollView.postDelayed(() -> scrollView.scrollTo(0, Integer.MAX_VALUE), 100);
                }
            }
        });
        // Returning false leaves the touch unconsumed, so the field, now focusable, still receives
        // it and takes focus.
        noteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(final View view, final MotionEvent event) {
                setNoteEditable(true);
                return false;
            }
        });

        // Bound before scheduleRefresh because the refresh hands it to bindCategory.
        categoryIcon = (ImageView) findTypedViewInRoot(R.id.singlebookingfragment_category_icon);
        detailsText.setVisibility(View.VISIBLE);

        // Only the category row gets its listener here; each refresh sets or clears the split
        // row's listener.
        findViewInRoot(R.id.singleBookingfragment_categoryRow).setOnClickListener(this);
        scheduleRefresh(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmsatzDao dao = App.get(UmsatzDao.class);
        Map<Class, EntityChange.ChangeHandler> serializers = EntityChange.handlersByClass;
        EntityChange.Builder<Umsatz> builder = new EntityChange.Builder<>();
        switch (requestCode) {
            case 901:
                // 901 with OK and no known parent: if the loaded booking now has parts, it becomes
                // the parent and its first part the shown booking. For example, id 10 with parts
                // [11, 12] gives parent 10 and shown id 11.
                if (resultCode == Activity.RESULT_OK && originalTransactionId <= 0) {
                    Umsatz umsatz = dao.load(transactionId);
                    if (umsatz != null && umsatz.getTeilbuchungen() != null
                            && !umsatz.getTeilbuchungen().isEmpty()) {
                        originalTransactionId = umsatz.getId();
                        transactionId = umsatz.getTeilbuchungen().get(0).getId();
                    }
                    scheduleRefresh(true);
                }
                // continues with the split result handling
            case 902:
                // reload the split parent and move to its child booking
                if (resultCode != Activity.RESULT_CANCELED && originalTransactionId != -1) {
                    // Any result other than RESULT_CANCELED, with a parent known, ends here. When
                    // the parent has parts and a child is found, the shown id moves to that child
                    // (freshly loaded, or the found instance if the load returns null); otherwise
                    // it moves to the parent.
                    Umsatz originalTransaction = dao.load(originalTransactionId);
                    if (originalTransaction == null) return;
                    Umsatz reloaded = transactionService.findChildBooking(originalTransaction.getId());
                    if (originalTransaction.getTeilbuchungen() != null && !(originalTransaction.getTeilbuchungen().size() == 0) && reloaded != null) {
                        if ((originalTransaction = dao.load(reloaded.getId())) == null) {
                            originalTransaction = reloaded;
                        }
                    }
                    transactionId = originalTransaction.getId();
                    scheduleRefresh(true);
                }
                break;
            case 903:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    // The set collects both the chosen and the previous category id so limits for
                    // both are invalidated, leaving nulls out. A null choice is stored on the
                    // booking as is.
                    Long categoryId = CategorySelectorFragment.getCategoryIdExtra(data);

                    HashSet<Long> oldValues = new HashSet<>();
                    if (categoryId != null) {
                        oldValues.add(categoryId);
                    }
                    Umsatz umsatz = dao.load(transactionId);
                    if (umsatz == null) return;
                    // setOld is called before the category changes and setNew after the update, so
                    // the posted change carries both states.
                    builder.setOld(umsatz);
                    if (umsatz.getKategorieId() != null) {
                        oldValues.add(umsatz.getKategorieId());
                    }
                    umsatz.setKategorieId(categoryId);
                    umsatz.setCategorizationMode(CategorySource.MANUAL);
                    dao.update(umsatz);
                    // Here the batch is flushed before the change event is posted, and the
                    // category row is rebound directly instead of running a full refresh.
                    App.get(BatchSink.class).flush();
                    EventBus eventBus = App.getEventBus();
                    builder.setNew(umsatz);
                    eventBus.post(builder.build());
                    LimitInvalidateService.invalidateCategories(oldValues);
                    DateFormatter.bindCategory(umsatz, categoryText, categoryIcon);
                }
                break;
            case 905:
                scheduleRefresh(false);
                break;
            case 906:
                // The finish action from the data intent is matched against three fixed ids. One
                // opens home unless opened from the dashboard, one retries the transfer, and one
                // (tablet only) opens the transaction list when opened from the dashboard. Each
                // match closes the host; any other value does nothing.
                int selectedOption = TransferFragment.getFinishAction(data);
                if (selectedOption == 2131820639) {
                    if (!openedFromDashboard) {
                        ViewUtils.openHome(this);
                    }
                    finishHost();
                } else if (selectedOption == 2131820640) {
                    App.get(TransactionActions.class).retryTransfer(this, null);
                    finishHost();
                } else if ((selectedOption == 2131820642) && isHostTablet()) {
                    if (openedFromDashboard) {
                        App.get(TransactionActions.class).openTransactionList(this);
                    }
                    finishHost();
                }
                break;
            case 907:
                // Queues a delayed refresh, then falls through to the 34/908 handling.
                scheduleRefresh(false);
                // continues with the transfer result handling
            case 34:
            case 908:
                // Here the finish action is the resultCode itself, not an extra in the intent,
                // matched against the same three values as in case 906.
                if (resultCode == 2131820639) {
                    if (!openedFromDashboard) {
                        ViewUtils.openHome(this);
                    }
                    finishHost();
                } else if (resultCode == 2131820640) {
                    App.get(TransactionActions.class).retryTransfer(this, null);
                    finishHost();
                } else if (resultCode == 2131820642 && isHostTablet()) {
                    if (openedFromDashboard) {
                        App.get(TransactionActions.class).openTransactionList(this);
                    }
                    finishHost();
                }
                break;
        }
    }

    static {
        NO_REQUEST_CODE = 0x00;
    }

    @Override
    public void onClick(View v) {
        UmsatzDao dao = App.get(UmsatzDao.class);
        switch (v.getId()) {
            case R.id.singleBookingfragment_categoryRow:
                if (upcomingTransaction != null) {
                    break;
                }
                Umsatz transaction = dao.load(transactionId);
                if (transaction == null) return;
                hideKeyboardAndRefresh();
                Bundle args = new Bundle();
                CategorySelectorFragment.putCategoryIdExtra(args, transaction.getKategorieId());

                launchFragmentActivityForResult(CategorySelectorFragment.class, args, 903);
                break;
            case R.id.singleBookingfragment_splitRow:
                if (upcomingTransaction != null) {
                    break;
                }
                // originalTransactionId is set by the refresh that makes this row clickable.
                Umsatz umsatz = App.get(UmsatzDao.class).load(originalTransactionId);
                if (umsatz == null) return;
                Bundle b = new Bundle();
                b.putLong("umsatz", umsatz.getId());
                launchFragmentActivityForResult(UmsatzDetailFragment.class, b, 902);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu, onCreateOptionsMenu and onPrepareOptionsMenu are not called
        // for this fragment.
        setHasOptionsMenu(true);
        this.layoutResId = R.layout.fragment_single_booking;
        setTitleRes(R.string.text_booking_details);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.optionsMenu = menu;
        inflater.inflate(R.menu.single_booking_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The transaction service gets the item first. A non-null result is returned as is; null
        // lets the save item or super handle it.
        Boolean handled = transactionService.onContextItemSelected(menuItem, this, transactionId, upcomingTransaction, originalTransactionId, transaction, relatedTransaction);
        if (handled != null) {
            return handled;
        }
        if (menuItem.getItemId() == R.id.singleBookingfragment_menu_save) {
            // Trimmed, so a note of only spaces is saved as an empty string.
            String note = noteEdit.getText().toString().trim();

            UmsatzDao dao = App.get(UmsatzDao.class);
            Map<Class, EntityChange.ChangeHandler> serializers = EntityChange.handlersByClass;
            EntityChange.Builder<Umsatz> builder = new EntityChange.Builder<>();
            Umsatz umsatz = dao.load(transactionId);
            // If the booking can't be loaded nothing is saved, but edit mode still ends and the
            // keyboard closes.
            if (umsatz != null) {
                builder.setOld(umsatz);
                umsatz.setNotiz(note);
                dao.update(umsatz);
                EventBus eventBus = App.getEventBus();
                builder.setNew(umsatz);
                // Unlike the category path, the event is posted before BatchSink is flushed.
                eventBus.post(builder.build());
                App.get(BatchSink.class).flush();
                setNoteEditable(false);
                // The field is reset from the entity so it shows exactly what was stored.
                if (umsatz.getNotiz() != null) {
                    noteEdit.setText(umsatz.getNotiz());
                } else {
                    noteEdit.setText(null);
                }
            }
            activityHelper.hideKeyboardForField(noteEdit);
            noteEdit.clearFocus();
            editMode = false;
            invalidateMenu();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver exists only between onResume and onPause. Nulling it prevents a second
        // unregister, which would throw IllegalArgumentException.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // A menu without the trigger item is left untouched. Visibility is then decided in layers.
        // Read-only hides everything and stops. Otherwise updateMenuItems decides for stored
        // bookings, while forecast or id-less screens hide all actions. Finally, edit mode
        // overrides both by showing only save.
        super.onPrepareOptionsMenu(menu);
        MenuItem cancelItem = menu.findItem(R.id.menu_transaction_trigger);
        if (cancelItem == null) {
            return;
        }
        MenuItem sbaItem = menu.findItem(R.id.menu_transaction_split_add);
        MenuItem permissionItem = menu.findItem(R.id.menu_transaction_transfer);
        MenuItem repeatUmsatzItem = menu.findItem(R.id.menu_transaction_split);
        MenuItem splitUmsatzItem = menu.findItem(R.id.menu_transaction_ccatransfer);
        MenuItem saveItem = menu.findItem(R.id.singleBookingfragment_menu_save);
        MenuItem changeMerchant = menu.findItem(R.id.singleBookingfragment_menu_labelMerchant); //changeMerchant

        if (readOnly) {
            cancelItem.setVisible(false);
            sbaItem.setVisible(false);
            permissionItem.setVisible(false);
            repeatUmsatzItem.setVisible(false);
            splitUmsatzItem.setVisible(false);
            saveItem.setVisible(false);
            return;
        }
        if ((transactionId != -1) && (upcomingTransaction == null)) {
            permissionItem.setVisible(true);
            // For a split part the parent id is passed: parent 10 with shown id 11 gives 10, and
            // with parent -1 the shown id is used.
            long finalTransactionId = originalTransactionId > 0 ? originalTransactionId : transactionId;
            transactionService.updateMenuItems(getContext(), cancelItem, sbaItem, permissionItem, repeatUmsatzItem, splitUmsatzItem, finalTransactionId, relatedAccountWritable);
        } else {
            cancelItem.setVisible(false);
            sbaItem.setVisible(false);
            permissionItem.setVisible(false);
            repeatUmsatzItem.setVisible(false);
            splitUmsatzItem.setVisible(false);
            saveItem.setVisible(false);
        }
        // changeMerchant may be missing from the menu, hence the null checks; outside edit mode it
        // is shown even for forecast bookings.
        if (editMode) { //if edit mode then show the save button on toolbar.
            cancelItem.setVisible(false);
            sbaItem.setVisible(false);
            permissionItem.setVisible(false);
            repeatUmsatzItem.setVisible(false);
            splitUmsatzItem.setVisible(false);
            saveItem.setVisible(true);
            if (changeMerchant != null) {
                changeMerchant.setVisible(false);
            }
        } else { //Else hide the save button.
            saveItem.setVisible(false);
            if (changeMerchant != null) {
                changeMerchant.setVisible(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers a fresh receiver each time, matching the unregister in onPause.
        invalidateMenu();
        refreshReceiver = new RefreshReceiver();
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(DataImportService.refreshStateAction));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the keys that onRestoreExtraState reads back first; originalTransactionId is not
        // saved and is rebuilt by the refresh from the booking's parent id.
        super.onSaveInstanceState(outState);
        outState.putSerializable("upcoming", upcomingTransaction);
        outState.putLong("data", transactionId);
        outState.putBoolean("isReadOnly", readOnly);
        outState.putBoolean("isRelatedAccountWritable", relatedAccountWritable);
        outState.putBoolean("IS_EDIT_MODE",editMode);
    }
}
