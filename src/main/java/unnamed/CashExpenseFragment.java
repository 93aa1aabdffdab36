/*
 * Books a cash expense or income against a parent cash booking, or adds or edits a split of such a
 * booking when opened from a transaction detail. onRestoreExtraState reads the arguments into the
 * parcelable CashExpenseState, binds the views and fills the amount, remaining amount, category
 * and note rows. Keypad taps in onItemClick rebuild the amount text, and afterTextChanged copies
 * it into state.amountInput and the Betrag of state.umsatzValue. Outside the detail mode the user
 * picks the parent through a search screen, then a category and a note, each returning through
 * onActivityResult under its own request code. The accept menu item validates the amount against
 * parentAmount, writes a rest booking when the parent has no splits yet, writes the new or changed
 * split and the parent through UmsatzDao, posts an EntityChange for each change on the bus and
 * closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.category.category.LimitInvalidateService;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.SplitTransactionOrderComparator;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.UmsatzValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Fragment to enter a cash expense or cash income
 */
public class CashExpenseFragment extends BaseFragment implements ScrollableTitle, Labeled, View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

    /**
     * View title the current transaction (cash, parent transaction where the money is to spend/split from)
     */
    public TextView titleView;
    /**
     * Label of the chosen category
     */
    public TextView categoryView;
    /**
     * View to show the note to the current transaction
     */
    public TextView noteView;
    /**
     * Icon for the category
     */
    public ImageView categoryIcon;
    /**
     * The grid with the numeric keys
     */
    public GridView keypadGrid;
    /**
     * Adapter of the keypad keys
     */
    public SettingsListAdapter keypadAdapter;
    /**
     * Error message view to display any validation msgs
     */
    public ErrorBannerView infoBanner;
    /**
     * Error message to display when the entered transaction is out of limit. Build from {@link CashExpenseState#parentAmount}
     */
    public String rangeErrorMessage;
    /**
     * Error message to display when the entered transaction has 0.00 EUR
     */
    public String zeroErrorMessage;
    /**
     * TextView where the entered amount is shown
     */
    public EditText amountEntry;
    /**
     * Text field showing the remaining amount
     */
    public TextView remainingLabel;
    /**
     * Row to select/display the category
     */
    public LinearLayout categoryRow;
    /**
     * All fragment state which gets persisted and restored
     */
    public CashExpenseState state = new CashExpenseState();
    /**
     * Repository for transaction changes
     */
    public TransactionActions transactionRepository = App.getService(TransactionActions.class);

    /** Nothing of this screen scrolls under the title, so the state stays as it is. */
    @Override
    public void addListener(ScrollState scrollState) {
    }

    /**
     * Picks one of three titles. In detail mode an umsatzValue with an id means an existing split
     * is being edited, and one without an id, or no umsatzValue at all, means a new split. Outside
     * detail mode the plain cash title is used.
     */
    @Override
    public CharSequence getTitle() {
        int title;
        if (state.isDetail) {
            if (state.umsatzValue != null && state.umsatzValue.getId() != null) {
                title = R.string.new_cash_split_edit_title;
            } else {
                title = R.string.new_cash_split_title;
            }
        } else {
            title = R.string.new_cash_title;
        }
        return getString(title);
    }

    /**
     * Supplies an empty state as the view model. onCreate and onRestoreExtraState cast viewModel
     * back to CashExpenseState, so the type returned here must stay the same.
     */
    @Override
    public Parcelable createViewModel() {
        return new CashExpenseState();
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // Takes over the view model instance. The null checks on umsatzValue below only create a
        // value when the state has none yet, so a value already held by the state is kept.
        state = (CashExpenseState) viewModel;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Detail mode is chosen only when the "from" argument equals "detail"; any other or
            // missing value gives the normal cash booking mode.
            state.isDetail = "detail".equals(bundle.getString("from"));
            UmsatzDao umsatzDao = App.getService(UmsatzDao.class);
            double initialAmount = 0.0;
            if (state.isDetail) {
                // detail cash split interface
                // set the current expense umsatz
                if (bundle.containsKey("umsatz_split")) {
                    // The split is loaded by its id and copied through nonIOBUmsatz, losing its
                    // saving target. initialAmount then holds the split's signed Betrag, which
                    // marks this as the edit of an existing split.
                    Umsatz umsatz = umsatzDao.load(bundle.getLong("umsatz_split"));
                    if (state.umsatzValue == null) {
                        state.umsatzValue = new UmsatzValue();
                        state.umsatzValue.fill(Umsatz.nonIOBUmsatz(umsatz));
                        state.umsatzValue.setSavingTargetId(null);
                    }
                    if (umsatz != null) {
                        // initialAmount stays 0.0 when no split was given, which later makes
                        // parentAmount the full Betrag of the cash booking.
                        initialAmount = state.umsatzValue.getBetrag();
                        // Makes onResume run updateRowClickState, so the loaded split's amount,
                        // category and note are shown.
                        state.refreshPending = true;
                    }
                }
                // set the parent cash umsatz
                state.parentUmsatzId = bundle.getLong("umsatz_parent");
                // getLong returns 0 when the "umsatz_parent" key is missing. parentValue stays
                // null when no booking is loaded for the id, which skips all amount setup here and
                // keeps the accept action from saving.
                Umsatz umsatz = umsatzDao.load(state.parentUmsatzId);
                if (umsatz == null) {
                    state.parentValue = null;
                } else {
                    state.parentValue = new UmsatzValue(umsatz);
                }

                if (state.parentValue != null) {
                    // use the amount of the parent transaction under the cursor (which is potentially the original or a
                    // split). If am amount > 0.00 EUR is given then this is a cash split and the remaining amount of the
                    // parent transaction is set by adding the split-amount again to the amount (which could be 0.00 EUR)
                    state.parentAmount = state.parentValue.getBetrag();
                    // re-fetch the full cash booking, as the one from the transactions page is limited
                    Umsatz fcb = transactionRepository.loadFullTransaction(state.parentUmsatzId);
                    // Worked example: the cash booking now holds -30.00 and the split being edited
                    // holds -20.00. abs gives 30 + 20 = 50, and because initialAmount is negative,
                    // parentAmount becomes -50.00, the amount the booking had before this split
                    // was taken out.
                    if (fcb != null) {
                        // bind the parent data to this fragment
                        if (initialAmount != 0.0) {
                            // cash split: add the expense amount here again
                            // get absolute amount of cash booking
                            double amount = Math.abs(fcb.getBetrag());
                            // now add the absolute value of the split booking
                            state.parentAmount = amount + Math.abs(initialAmount);
                            //  negative? this is a income
                            if (initialAmount < 0.0) {
                                state.parentAmount = -1 * state.parentAmount;
                            }
                        } else {
                            // cash booking: just use the full amount
                            state.parentAmount = fcb.getBetrag();

                        }

                    }
                }
            } else {
                // normal cash expense booking interface
                if (state.umsatzValue == null) {
                    // A fresh, empty booking backs the normal cash entry; its Betrag is later set
                    // from the keypad text in afterTextChanged.
                    state.umsatzValue = new UmsatzValue();
                    state.umsatzValue.fill(new Umsatz());
                }
            }
            // getBoolean gives false when "new_split" is missing. A new split starts with
            // replaceInput false, so keys append to the empty input. Any other entry starts with
            // replaceInput true, so the first digit key replaces the amount shown.
            state.isNewSplit = bundle.getBoolean("new_split");
            state.replaceInput = !state.isNewSplit;
        }

        amountEntry = (EditText) findTypedViewInRoot(R.id.new_cash_entry);
        // Cleared before the text watcher is attached in onResume, so this does not touch
        // amountInput.
        amountEntry.setText(null);
        remainingLabel = (TextView) findTypedViewInRoot(R.id.new_cash_remaining);
        categoryRow = (LinearLayout) findTypedViewInRoot(R.id.new_cash_category_row);
        titleView = (TextView) findTypedViewInRoot(R.id.new_cash_search_title);
        categoryView = (TextView) findTypedViewInRoot(R.id.new_cash_category);
        noteView = (TextView) findTypedViewInRoot(R.id.new_cash_notiz);
        categoryIcon = (ImageView) findTypedViewInRoot(R.id.new_cash_category_icon);
        keypadGrid = (GridView) findTypedViewInRoot(R.id.new_cash_grid_keypad);
        // enforce that only the predefined keypad is accessible, not the keyboard
        amountEntry.setInputType(InputType.TYPE_NULL);
        // The typeface is captured before setRawInputType and reapplied after it, so the field
        // keeps its font while the raw input type is switched to text.
        Typeface ori = amountEntry.getTypeface();
        amountEntry.setRawInputType(InputType.TYPE_CLASS_TEXT);
        amountEntry.setTypeface(ori);
        // Binds the banner to the error layout and bar with an empty message. validateAmount and
        // the accept action later show the range or zero message in it.
        infoBanner = new ErrorBannerView(getActivity());
        infoBanner.showError((RelativeLayout) findTypedViewInRoot(R.id.method_errorLayout),
                findTypedViewInRoot(R.id.method_errorBar), "");
        // Built here from the parentAmount computed above, so the range message names the limit of
        // the current parent; updateRowClickState rebuilds it whenever the rows are refreshed.
        updateMessages();
        updateTitleView();

        CategoryHelper category = App.getService(CategoryHelper.class);
        Kategorie defaultCategory = category.getDefaultCategory();
        // Both modes without a parent land here, including a detail launch whose parent could not
        // be loaded. The category set here is marked MANUAL.
        if (state.parentValue == null) {
            if (state.umsatzValue != null) {
                // no parent transaction selected: use the default category
                state.umsatzValue.setKategorie(defaultCategory);
                state.umsatzValue.setCategorizationMode(CategorySource.MANUAL);
            }
        } else {
            if (state.isDetail) {
                // In detail mode the remaining-amount row is shown at once, with the sign of
                // parentAmount kept.
                showRemainingAmount();
                // detail
                if (state.isNewSplit) {
                    // A new split copies the parent through nonIOBUmsatz and then clears object
                    // id, id, Betrag, note and saving target, so only the parent's descriptive
                    // fields remain. It points back to the parent through OriginalbuchungId and
                    // gets -1 as recurring rule id.
                    state.umsatzValue = new UmsatzValue();
                    // parent as source, overwrite betrag later
                    state.umsatzValue.fill(Umsatz.nonIOBUmsatz(state.parentValue.toUmsatz()));
                    state.umsatzValue.setObjectId(null);
                    state.umsatzValue.setId(null);
                    state.umsatzValue.setBetrag(null);
                    state.umsatzValue.setNotiz(null);
                    state.umsatzValue.setSavingTargetId(null);
                    state.umsatzValue.setCategorizationMode(CategorySource.MANUAL);
                    state.umsatzValue.setOriginalbuchungId(state.parentValue.getId());
                    state.umsatzValue.setRecurringTxRuleId(-1L);
                } else {
                    if (state.umsatzValue != null) {
                        // An existing split shows its stored amount, category and note straight
                        // away.
                        showAmountField();
                        showCategory();
                        showNote();
                    }
                }
            }
        }
        // The note and category the user chose earlier are kept in their own state fields and
        // reapplied here, after the branches above. This way they take precedence over values
        // copied from the parent or over the default category.
        String notiz = state.noteText;
        if (notiz != null) {
            if (state.umsatzValue != null) {
                state.umsatzValue.setNotiz(notiz);
            }
        }
        Kategorie kategorie = state.chosenCategory;
        if (kategorie != null) {
            if (state.umsatzValue != null) {
                state.umsatzValue.setKategorie(kategorie);
                state.umsatzValue.setKategorieId(state.chosenCategory.getId());
            }
        }
        // The adapter must exist before updateKeypadState runs, because that method writes its
        // flags and calls notifyDataSetChanged.
        keypadAdapter = new SettingsListAdapter(getActivity());
        keypadGrid.setAdapter(keypadAdapter);
        // showCategory and showNote read state.umsatzValue without a null check, so one of the
        // branches above must have set it by this point.
        showCategory();
        showNote();
        // disable digits fields in keypad
        updateKeypadState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, so the accept item is shown.
        setHasOptionsMenu(true);
        // Selects the layout whose views onRestoreExtraState later looks up by id.
        layoutResId = R.layout.new_cash_fragment;
        // Replaces the instance created by the field initializer with the view model.
        state = (CashExpenseState) viewModel;
        navUpEndMode = 2;
        updateNavigationDrawer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept in optionsMenu before the accept item is inflated into it.
        optionsMenu = menu;
        inflater.inflate(R.menu.accept, optionsMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every accept tap is consumed by returning true, even when validation fails and the
        // screen stays open.
        if (id == R.id.menu_item_accept) {
            // done starts false and can only become true through validateAmount. Without a parent
            // nothing is validated or saved, so the tap leaves the screen open.
            boolean done = false;
            // do conditions validation
            if (state.parentValue != null) {
                // validateAmount also stores the signed Betrag into umsatzValue and shows the
                // range or zero banner, so it must run before the amount is read below.
                done = validateAmount(true);
                // outside of the detail mode a parent with an amount is required
                if (!state.isDetail) {
                    if (state.parentValue == null || state.parentAmount == 0.0) {
                        done = false;
                    }
                }
                // A category id of null or -1 counts as no category. In detail mode a split may be
                // saved without one.
                boolean categoryOk = true;
                if (!state.isDetail) {
                    // outside of the detail mode a category is required
                    if (state.umsatzValue == null || state.umsatzValue.getKategorieId() == null || state.umsatzValue.getKategorieId() == -1) {
                        categoryOk = false;
                    }
                }
                done = done && categoryOk;
                // Changes are only collected while saving and are posted after all writes, so
                // listeners get the whole set at the end.
                List<EntityChange> changes = new LinkedList<>();
                if (done) {
                    if (state.umsatzValue.getBetrag() != null && Math.abs(state.umsatzValue.getBetrag()) >= .0) {
                        // save it
                        UmsatzDao dao = App.getService(UmsatzDao.class);
                        // The parent is reloaded from the DAO rather than taken from parentValue,
                        // so its current split list and Betrag are the ones used.
                        Umsatz parent = dao.load(state.parentValue.getId());
                        if (parent != null) {
                            // check if parent exists
                            if (parent.getTeilbuchungen() != null) {
                                // splitCount is the number of splits before this save; zero means
                                // the parent has not been split yet.
                                int splitCount = parent.getTeilbuchungen().size();
                                Umsatz rest = null;
                                // Worked example for the first split: a parent Betrag of -50.00
                                // and a split of -20.00 give a rest of -30.00. With a parent
                                // Ordnungsnummer of 1.00, adding 0.009999999776482582 and rounding
                                // HALF_UP to two places gives 1.01.
                                if (splitCount == 0) {
                                    // create new rest transaction
                                    double splitAmount = state.umsatzValue.getBetrag();
                                    rest = Umsatz.nonIOBUmsatz(parent);
                                    rest.setId(null);
                                    rest.setObjectId(null);
                                    rest.setBetrag(parent.getBetrag() - splitAmount);
                                    rest.setOriginalbuchungId(parent.getId());
                                    rest.setOriginalbuchung(parent);
                                    rest.setTeilbuchungRest(Boolean.TRUE);
                                    rest.setOrdnungsnummer(BigDecimal.valueOf(parent.getOrdnungsnummer().doubleValue()
                                            + 0.009999999776482582).setScale(2, RoundingMode.HALF_UP).doubleValue());
                                    App.getService(UmsatzDao.class).insert(rest);
                                    changes.add(EntityChange.ofNew(rest));
                                    // The parent's old state is captured before it is changed, so
                                    // the posted change carries both versions.
                                    EntityChange.Builder parentChange = EntityChange.builderWithOld(parent);
                                    parent.setOriginalbuchung(parent);
                                    App.getService(UmsatzDao.class).update(parent);
                                    parentChange.setNew(parent);
                                    changes.add(parentChange.build());
                                    // Rest bookings made here must be non-IOB. The copy comes from
                                    // nonIOBUmsatz, and this check aborts the save with an
                                    // exception otherwise.
                                    if (rest.getUmsatzIOB()) {
                                        throw new IllegalStateException("rest must be non-IOB!");
                                    }
                                }

                                // Category ids touched by this save are gathered so their limits
                                // can be invalidated together after the write.
                                Set<Long> categoryIds = new HashSet<>();
                                if (state.isNewSplit) {
                                    // create new split booking
                                    Umsatz newSplit = state.umsatzValue.toUmsatz();
                                    // set the order of the new transaction
                                    double order;
                                    double step;
                                    // With an empty split list the new split goes one larger step
                                    // after the parent order, so 1.00 becomes 1.02. Otherwise it
                                    // goes one small step after the first split in the list sorted
                                    // by SplitTransactionOrderComparator, so 1.03 becomes 1.04
                                    // after HALF_UP rounding.
                                    if (parent.getTeilbuchungen().size() == 0) {
                                        order = parent.getOrdnungsnummer();
                                        step = 0.019999999552965164;
                                    } else {
                                        Collections.sort(parent.getTeilbuchungen(), new SplitTransactionOrderComparator());
                                        order = parent.getTeilbuchungen().get(0).getOrdnungsnummer();
                                        step = 0.009999999776482582;
                                    }
                                    newSplit.setOrdnungsnummer(BigDecimal.valueOf(order + step)
                                            .setScale(2, RoundingMode.HALF_UP).doubleValue());
                                    // The split is tied to the parent both by TeilbuchungId and by
                                    // the Originalbuchung reference.
                                    newSplit.setTeilbuchungId(parent.getId());
                                    newSplit.setOriginalbuchung(parent);
                                    // insert the split and attach it to the parent transaction
                                    UmsatzDao umsatzDao = App.getService(UmsatzDao.class);
                                    // The split is inserted and reloaded by the id insert returns.
                                    // That reloaded copy is the one added to the parent's split
                                    // list, written together with the parent through updateInTx,
                                    // and posted as new.
                                    Umsatz reloadedTransaction = umsatzDao.load(umsatzDao.insert(newSplit));
                                    umsatzDao.update(reloadedTransaction);
                                    EntityChange.Builder parentOld = EntityChange.builderWithOld(parent);
                                    if (parent.getTeilbuchungen() != null) {
                                        parent.getTeilbuchungen().add(reloadedTransaction);
                                        umsatzDao.updateInTx(parent, reloadedTransaction);
                                    }
                                    changes.add(EntityChange.ofNew(reloadedTransaction));
                                    parentOld.setNew(parent);
                                    changes.add(parentOld.build());
                                    if (reloadedTransaction.getUmsatzIOB()) {
                                        throw new IllegalStateException("split must be non-IOB!");
                                    }
                                    // Both the parent's category and the split's category are
                                    // collected for limit invalidation. Recurring rule cleanup is
                                    // then started for the new split.
                                    if (state.parentValue.getKategorieId() != null) {
                                        categoryIds.add(state.parentValue.getKategorieId());
                                    }
                                    if (state.umsatzValue.getKategorieId() != null) {
                                        categoryIds.add(state.umsatzValue.getKategorieId());
                                    }
                                    RecurringRuleHelper recurringRuleHelper = App.getService(RecurringRuleHelper.class);
                                    recurringRuleHelper.startRuleCleanup();
                                } else {
                                    // update exiting split transaction
                                    Umsatz umsatz = dao.load(state.umsatzValue.getId());

                                    // For an edit, the stored split is reloaded and its old values
                                    // are captured before the setters run. Only Betrag, category,
                                    // categorization mode and note are taken from the form; all
                                    // other fields keep their stored values.
                                    EntityChange.Builder oldSplitValue = EntityChange.builderWithOld(umsatz);
                                    umsatz.setBetrag(state.umsatzValue.getBetrag());
                                    // The split's previous and new category ids are both
                                    // collected, so a category change refreshes the limits of both
                                    // categories.
                                    if (umsatz.getKategorieId() != null) {
                                        categoryIds.add(umsatz.getKategorieId());
                                    }
                                    if (state.umsatzValue.getKategorieId() != null) {
                                        categoryIds.add(state.umsatzValue.getKategorieId());
                                    }
                                    umsatz.setKategorieId(state.umsatzValue.getKategorieId());
                                    umsatz.setCategorizationMode(CategorySource.MANUAL);
                                    umsatz.setNotiz(state.umsatzValue.getNotiz());
                                    dao.update(umsatz);
                                    if (umsatz.getUmsatzIOB()) {
                                        throw new IllegalStateException("split must be non-IOB!");
                                    }
                                    oldSplitValue.setNew(umsatz);
                                    changes.add(oldSplitValue.build());
                                }
                                if (!categoryIds.isEmpty()) {
                                    LimitInvalidateService.invalidateCategories(categoryIds);
                                }
                                // When the parent already had splits, no rest booking is created
                                // here. Instead the freshly loaded full booking and the parent are
                                // passed to adjustRemainderAmount, which recomputes the remainder.
                                if (splitCount > 0) {
                                    // fetch IOB transaction
                                    rest = transactionRepository.loadFullTransaction(state.parentValue.getId());
                                    if (rest != null) {
                                        transactionRepository.adjustRemainderAmount(parent, rest);
                                    }
                                }
                                // rest holds either the booking created above for a first split or
                                // the reloaded full booking when splits existed. It is the only
                                // entry passed on for recategorizing.
                                transactionRepository.scheduleRecategorize(Arrays.asList(rest));
                            } else {
                                // nothing can be saved without the splits of the parent
                                done = false;
                            }
                        } else {
                            // nothing can be saved without the parent
                            done = false;
                        }
                    } else {
                        // The range message is shown here only if no other banner is currently
                        // visible.
                        if (infoBanner != null) {
                            if (infoBanner.isHidden()) {
                                infoBanner.show(rangeErrorMessage);
                            }
                        }
                    }
                }
                // Each change is posted on the app bus in the order it was added; the list stays
                // empty when nothing was saved.
                for (EntityChange t : changes) {
                    // issue callbacks in unified manner
                    App.getBus().post(t);
                }
            }
            // Closing runs in this order: pending batch work is flushed, the result is set to
            // RESULT_OK, a dashboard refresh is triggered, and the host is finished last.
            if (done) {
                // finish activity
                if (!state.isDetail) {
                    // Completion is tracked only for the plain cash booking, not for splits.
                    EventTracker.getInstance().trackSimpleEvent("Neue Barausgabe Fertig");
                }
                App.getService(BatchSink.class).flush();
                finishWithResult(Activity.RESULT_OK, null);
                App.getService(DataSource2.class).triggerDashboardRefresh();
                finishHost();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method builds the error messages from the amount of the active parent {@link Umsatz}
     */
    public final void updateMessages() {
        // Example: with parentAmount -50.0 the range message is filled with formatEuro(-50.0). It
        // must be rebuilt whenever parentAmount changes.
        rangeErrorMessage = getString(R.string.new_cash_error_range,
                AmountFormatter.formatEuro(Double.valueOf(state.parentAmount)));
        zeroErrorMessage = getString(R.string.new_cash_error_zero_amount);
    }

    /**
     * This method updates the keypad elements according to entries in the input field.
     */
    public void updateKeypadState() {
        // setting different grid states
        boolean comma = state.amountInput.contains(",");
        boolean digits;
        boolean zero;
        boolean arrow;
        // When replaceInput is set, a comma in the input is ignored and only the six-character
        // rule applies. That rule leaves out '-', so "-123456" counts as six characters.
        if (!state.replaceInput && comma) {
            // at most 2 numbers after a comma are allowed
            String regex = ",";
            // split drops trailing empty parts, so "12," gives one part and digits stays false,
            // while "12,50" gives two parts with a two-digit tail and sets digits to true.
            String[] substring = state.amountInput.split(regex);
            // check for max 2 numbers
            digits = substring.length == 2 && substring[1].length() == 2;
        } else {
            // check for max of 6 characters, ignore sign!
            digits = state.amountInput.replaceAll("\\-", "").length() >= 6;
        }
        // zero is true only for "0" or "-0", and arrow only for an empty input.
        zero = state.amountInput.equals("0") || state.amountInput.equals("-0");
        arrow = state.amountInput.equals("");
        // allowDigits becomes true once the input is full, meaning two decimals after a comma or
        // six characters without '-'. allowComma becomes true once a comma exists. The adapter is
        // notified afterwards so the keys are redrawn with these flags.
        keypadAdapter.allowDigits = digits;
        keypadAdapter.allowComma = comma;
        keypadAdapter.allowZero = zero;
        keypadAdapter.allowArrow = arrow;
        keypadAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the descriptive and account fields of a booking into v and links v to that booking as
     * its Originalbuchung. IOB is forced to false, while the Betrag, category and note of v are
     * left as they are.
     */
    public final void copyFromUmsatz(Umsatz umsatz, UmsatzValue v) {
        v.setBuchungsdetails(umsatz.getBuchungsdetails());
        v.setBuchungstag(umsatz.getBuchungstag());
        v.setImportDatum(umsatz.getImportDatum());
        v.setSaldo(umsatz.getSaldo());
        v.setSearchString(umsatz.getSearchString());
        v.setUmsatzart(umsatz.getUmsatzart());
        v.setUmsatzIOB(false);
        v.setUmsatzTitel(umsatz.getUmsatzTitel());
        v.setWertstellung(umsatz.getWertstellung());
        v.setIsReturnableDirectDebit(umsatz.getIsReturnableDirectDebit());
        v.setUniqueId(umsatz.getUniqueId());
        v.setBankkontaktId(umsatz.getBankkontaktId());
        v.setOriginalbuchungId(umsatz.getId());
        v.setOriginalbuchung(umsatz);
        v.setKontoId(umsatz.getKontoId());
        v.setImportLoginCount(umsatz.getImportLoginCount());
        v.setIsNew(umsatz.getIsNew());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle extra;
        {
            // After this block extra is never null: a missing intent and missing extras both give
            // an empty Bundle, so the containsKey calls below need no null check.
            if (data != null) {
                extra = data.getExtras();
            } else {
                extra = new Bundle();
            }
            if (extra == null) {
                extra = new Bundle();
            }
        }
        switch (requestCode) {
            // Result of openCategoryPicker, which launches with the same request code 1351.
            case 1351: {
                // category selection
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // the new category
                    Long kategorieId = CategorySelectorFragment.getCategoryIdExtra(data);
                    KategorieDao categoryDao = App.getService(KategorieDao.class);
                    // The id from the selector is loaded into a full category. It is stored both
                    // in umsatzValue and in chosenCategory, so onRestoreExtraState can apply it
                    // again.
                    Kategorie category = categoryDao.load(kategorieId);
                    state.umsatzValue.setKategorie(category);
                    state.chosenCategory = category;
                    state.umsatzValue.setCategorizationMode(CategorySource.MANUAL);
                    // In the chain started from the title row, a chosen category leads straight on
                    // to the note editor; cancelling the picker ends the chain.
                    if (state.awaitingResult) {
                        openNoteEditor();
                    }
                } else {
                    state.awaitingResult = false;
                }
                break;
            }
            // Result of the parent search started from the title row. All three extras must be
            // present, or the result is ignored apart from the row refresh below.
            case 1350: {
                // parent transaction selection
                if (resultCode == Activity.RESULT_OK) {
                    if (extra.containsKey("extraAmountLeft") && extra.containsKey("extraParentUmsatzId") && extra.containsKey("extraUmsatzId")) {
                        double amountLeft = extra.getDouble("extraAmountLeft");
                        long parentId = extra.getLong("extraParentUmsatzId");
                        long umsatzId = extra.getLong("extraUmsatzId");
                        UmsatzDao umsatzDao = App.getService(UmsatzDao.class);
                        Umsatz fcb = umsatzDao.load(umsatzId);

                        Umsatz ref = null;
                        // a rest transaction or a split is replaced by its original booking
                        if (ObjectUtils2.booleanOrDefault(fcb.getTeilbuchungRest(), false) || ObjectUtils2.longOrDefault(fcb.getOriginalbuchungId(), -1L) != -1L && !fcb.getId().equals(fcb.getOriginalbuchungId())) {
                            ref = umsatzDao.load(fcb.getOriginalbuchungId());
                            parentId = ref.getId();
                            // we need to get the current (freshest) copy of the original buchung
                            Umsatz originalBuchung = transactionRepository.loadFullTransaction(parentId);
                            if (originalBuchung != null) {
                                amountLeft = originalBuchung.getBetrag();
                            }
                        }
                        // the new transaction
                        if (ref != null) {
                            // copy everything one by one from the ref
                            copyFromUmsatz(ref, state.umsatzValue);
                        } else {
                            // copy everything one by one from the FCB
                            copyFromUmsatz(fcb, state.umsatzValue);
                        }
                        // The entered Betrag is capped at the amount left, taking the sign of
                        // amountLeft. For example, -30.00 entered against -20.00 left becomes
                        // -20.00.
                        if (Math.abs(state.umsatzValue.getBetrag()) > Math.abs(amountLeft)) {
                            state.umsatzValue.setBetrag(amountLeft);
                        }
                        // update the UI
                        state.refreshPending = true;
                        state.parentAmount = amountLeft;
                        state.parentUmsatzId = parentId;
                        Umsatz parent = umsatzDao.load(parentId);
                        if (parent == null) {
                            state.parentValue = null;
                        } else {
                            state.parentValue = new UmsatzValue(parent);
                        }
                        // amountInput gets the String.valueOf form of parentAmount, such as
                        // "-20.0". updateRowClickState at the end of this method then rewrites it
                        // through showAmountField when a Betrag is set.
                        state.amountInput = String.valueOf(state.parentAmount);
                        // Continues the chain by opening the category picker.
                        openCategoryPicker();
                    }
                } else {
                    state.awaitingResult = false;
                }
                break;
            }
            case 1352: {
                // note editor
                state.awaitingResult = false;
                // An empty note is stored as null in both umsatzValue and noteText, which makes
                // showNote fall back to its placeholder text.
                if (resultCode == Activity.RESULT_OK && extra.containsKey("data")) {
                    String notiz = extra.getString("data");
                    // store the new note
                    state.umsatzValue.setNotiz(TextUtils.isEmpty(notiz) ? null : notiz);
                    if (!TextUtils.isEmpty(notiz)) {
                        state.noteText = notiz;
                    } else {
                        state.noteText = null;
                    }
                }
                break;
            }
        }
        // Runs after every result, cancelled ones included, to refresh all rows and their
        // clickable state.
        updateRowClickState();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. The title starts the parent search, and awaitingResult
        // marks that the category and note steps should follow.
        switch (v.getId()) {
            case R.id.new_cash_category_row: {
                openCategoryPicker();
                break;
            }
            case R.id.new_cash_notiz: {
                openNoteEditor();
                break;
            }
            case R.id.new_cash_search_title: {
                // open transaction search fragment to select parent transaction
                state.awaitingResult = true;
                Bundle arguments = new Bundle();
                arguments.putBoolean("extraShowBalanceCounter", false);
                launchFragmentActivityForResult(TransactionSearchFragment.class, arguments, 1350);
                break;
            }
        }
    }

    /**
     * The current note is handed to the editor under "data", the same key its result is read from
     * in onActivityResult.
     */
    public final void openNoteEditor() {
        // open up the field to enter a note
        Bundle bundle = new Bundle();
        if (state.umsatzValue != null)
            bundle.putString("data", state.umsatzValue.getNotiz());
        launchFragmentActivityForResult(DataEditFragment.class, bundle, 1352);
    }

    /**
     * Nothing opens without umsatzValue. The current category id is passed along as the selector's
     * category extra.
     */
    public final void openCategoryPicker() {
        // open up selection process of the category
        if (state.umsatzValue == null) {
            return;
        }
        Bundle arguments = CategorySelectorFragment.putCategoryIdExtra(null, state.umsatzValue.getKategorieId());
        launchFragmentActivityForResult(CategorySelectorFragment.class, arguments, 1351);
    }

    @Override
    public boolean onUpPressed() {
        // Cancel is tracked only outside detail mode; whether the press is consumed is decided by
        // isSyncProgressFragment.
        if (!state.isDetail) {
            EventTracker.getInstance().trackSimpleEvent("Neue Barausgabe Abbruch");
        }
        return isSyncProgressFragment();
    }

    @Override
    public boolean onBackPressed() {
        // Handles the back key the same way onUpPressed handles up navigation.
        if (!state.isDetail) {
            EventTracker.getInstance().trackSimpleEvent("Neue Barausgabe Abbruch");
        }
        return isSyncProgressFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshPending is set when a split or a parent was loaded, and triggers a full row
        // refresh on resume.
        if (state.refreshPending) {
            updateRowClickState();
        }
        setTitleText(getTitle());
        // registration of all custom views
        amountEntry.addTextChangedListener(this);
        // The text watcher attached just above only sees changes made after onRestoreExtraState
        // cleared the field. In detail mode the category and note rows are always made clickable;
        // outside it, updateRowClickState decides.
        if (state.isDetail) {
            // enable views on resume
            categoryRow.setOnClickListener(this);
            categoryRow.setClickable(true);
            categoryView.setEnabled(true);
            noteView.setOnClickListener(this);
            noteView.setClickable(true);
        }
        keypadGrid.setOnItemClickListener(this);
    }

    /**
     * Shows the parent's title when it has one, and otherwise a disabled row with a hint text that
     * depends on the mode.
     */
    public final void updateTitleView() {
        if (state.parentValue != null) {
            if (state.parentValue.getUmsatzTitel() != null) {
                titleView.setEnabled(true);
                titleView.setText(CategoryUiHelpers.newBuilder("")
                        .append(state.parentValue.getUmsatzTitel())
                        .toString());
            } else {
                titleView.setEnabled(false);
                if (state.isDetail) {
                    titleView.setText(getString(R.string.new_cash_split_search_title));
                } else {
                    titleView.setText(getString(R.string.new_bank_title));
                }
            }
        } else {
            if (!state.isDetail) {
                titleView.setEnabled(false);
                titleView.setText(getString(R.string.new_bank_title));
            }
        }
        // do only if it not a split
        if (!state.isDetail) {
            if (state.amountInput != null && !state.amountInput.isEmpty()) {
                // Example: "0" and "0,00" keep the title disabled, while "0,50" and "12" enable it
                // and let it open the parent search.
                boolean onlyZerosAndComma = true;
                // check if string contains only numbers 0 or ,
                for (char c : state.amountInput.toCharArray()) {
                    if (c != '0') {
                        if (c != ',') {
                            // number was not 0 or ,
                            onlyZerosAndComma = false;
                            break;
                        }
                    }
                }
                if (!onlyZerosAndComma) {
                    // The field isn't empty and has numbers not matching 0 or ,
                    titleView.setEnabled(true);
                    titleView.setOnClickListener(this);
                    return;
                }
            }
            titleView.setEnabled(false);
            titleView.setOnClickListener(null);
        }
    }

    public final void showRemainingAmount() {
        // Detail mode shows the signed parentAmount; the normal mode shows its absolute value, so
        // -50.0 is passed as 50.0.
        remainingLabel.setText(getString(R.string.new_cash_remaining,
                AmountFormatter.formatEuro(state.isDetail ? state.parentAmount : Math.abs(state.parentAmount))));
        remainingLabel.setVisibility(View.VISIBLE);
    }

    public final void showAmountField() {
        if (state.umsatzValue.getBetrag() != null) {
            // isExpense is just the detail flag. Detail keeps the sign of Betrag, and the normal
            // mode shows its absolute value.
            boolean isExpense = state.isDetail;
            double amount = isExpense ? state.umsatzValue.getBetrag() : Math.abs(state.umsatzValue.getBetrag());
            String formattedAmount = AmountFormatter.formatAmount(amount);
            // Every '.' is removed from the formatted text before it goes into the field and into
            // amountInput.
            if (formattedAmount.contains(".")) {
                formattedAmount = formattedAmount.replace(".", "");
            }
            // amountInput is also set directly, so it matches the field even when the text watcher
            // is not attached yet.
            amountEntry.setText(formattedAmount);
            state.amountInput = formattedAmount;
        }
    }

    public final void showCategory() {
        Kategorie category = null;
        // A null or -1 id shows the none label with the default icon.
        Long kategorieId = state.umsatzValue.getKategorieId();
        if (kategorieId != null) {
            if (kategorieId != -1) {
                category = App.getService(KategorieDao.class).load(kategorieId);
            }
        }
        if (category == null) {
            categoryView.setText(R.string.category_label_none);
            categoryIcon.setImageResource(R.drawable.ic_einordnen);
        } else {
            categoryView.setText(category.getName());
            // A category with an OberKategorieId of 0 or more uses its Oberkategorie's icon. One
            // without an OberKategorieId, where null maps to -1, uses its own icon.
            if (ObjectUtils2.longOrDefault(category.getOberKategorieId(), -1L) < 0) {
                categoryIcon.setImageResource(CategoryIcon.fromCode(category.getIcon()).iconResId);
            } else {
                categoryIcon.setImageResource(CategoryIcon.fromCode(category.getOberkategorie().getIcon()).iconResId);
            }
        }
        // The label's enabled state follows the row's clickable state.
        categoryView.setEnabled(categoryRow.isClickable());
    }

    public final void showNote() {
        // A note is shown in the detail title colour; without one, a placeholder is shown in the
        // transparent notes colour.
        if (state.umsatzValue.getNotiz() != null) {
            noteView.setTextColor(getResources().getColorStateList(R.color.text_color_detail_title_light));
            noteView.setText(CategoryUiHelpers.newBuilder("")
                    .append(state.umsatzValue.getNotiz())
                    .toString());
        } else {
            noteView.setTextColor(getResources().getColor(R.color.text_color_notes_transparent));
            noteView.setText(getString(R.string.cash_add_notiz));
        }
    }

    /**
     * Refreshes every row from the state. Then, only outside detail mode, it enables the category
     * row once there is a parent, a non-zero parentAmount and a non-zero Betrag. The note row
     * additionally needs a category id.
     */
    public void updateRowClickState() {
        if (state.umsatzValue == null) {
            return;
        }
        updateMessages();
        showAmountField();
        showRemainingAmount();
        showCategory();
        showNote();
        // only outside of the detail mode
        if (!state.isDetail) {
            if (state.parentAmount == 0 || state.parentValue == null || state.umsatzValue.getBetrag() == null || Math.abs(state.umsatzValue.getBetrag()) <= 0) {
                categoryRow.setOnClickListener(null);
                categoryRow.setClickable(false);
            } else {
                categoryRow.setOnClickListener(this);
                categoryRow.setClickable(true);
            }
        }
        // only outside of the detail mode
        if (!state.isDetail) {
            if (state.parentAmount == 0 || state.parentValue == null || state.umsatzValue.getBetrag() == null || Math.abs(state.umsatzValue.getBetrag()) <= 0 || state.umsatzValue.getKategorieId() == null) {
                noteView.setOnClickListener(null);
                noteView.setClickable(false);
            } else {
                noteView.setOnClickListener(this);
                noteView.setClickable(true);
            }
        }
    }

    /**
     * Validate if entered amount matches the parent conditions
     * @param showbar - show error when a problem occurs
     * @return true when conditions match
     */
    public final boolean validateAmount(boolean showbar) {
        // inRange stays false for empty, unparsable or zero input, so each of these keeps the
        // accept action from saving.
        boolean inRange = false;
        // hide a previously shown error
        if (infoBanner != null && !infoBanner.isHidden()) {
            infoBanner.hide();
        }
        String trim = amountEntry.getText().toString().trim();
        Number doubleValue = 0.0;
        if (TextUtils.isEmpty(trim)) {
            if (showbar) {
                infoBanner.show(zeroErrorMessage);
            }
        } else {
            try {
                // On a parse failure doubleValue stays 0.0, so the zero branch below runs and
                // shows the zero message when showbar is set.
                doubleValue = AmountFormatter.parseAmount(trim);
            } catch (AmountParseException e) {
                // an unparsable amount counts as 0.00
                state.umsatzValue.setBetrag(null);
            }
            if (doubleValue.doubleValue() != 0.0) {
                // Example: with parentAmount -50.00, an input of 20 gives 20 <= 50 and is in
                // range. An input of 60 fails and shows the range banner, but its Betrag is still
                // stored below.
                inRange = Math.abs(doubleValue.doubleValue()) <= Math.abs(state.parentAmount);
                boolean even = AmountFormatter.isEqual(doubleValue.doubleValue(), state.parentAmount);
                inRange = inRange || even;
                if (!inRange) {
                    infoBanner.show(rangeErrorMessage);
                }
                // a positive amount takes the sign of a negative parent amount
                if (state.parentAmount < 0.0d && doubleValue.doubleValue() > 0.0) {
                    // With parentAmount -50.00 an input of 20 is stored as -20.0; a negative
                    // input, or any input against a positive parent, keeps its sign.
                    state.umsatzValue.setBetrag(-1 * doubleValue.doubleValue());
                } else {
                    state.umsatzValue.setBetrag(doubleValue.doubleValue());
                }
            } else {
                // nothing to do, amountvalue equals 0.00
                if (showbar) {
                    infoBanner.show(zeroErrorMessage);
                }
            }
        }
        return inRange;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        if (item != null && item.length() != 0) {
            char entry = item.charAt(0);
            // On the first key after an amount was shown, the field is cleared, except for
            // backspace and comma, which then edit the amount shown. The clearing goes through
            // setText and the watcher, so amountInput is already empty when it is read below.
            if (state.replaceInput) {
                // cleanup entered values on keypress; backspace and comma keep the input
                state.replaceInput = false;
                if (entry != '\u2190' && entry != ',') {
                    amountEntry.setText("");
                }
            }
            if (Character.isDigit(entry)) {
                StringBuilder input = new StringBuilder();
                input.append(state.amountInput);
                // An empty input in detail mode with a negative parentAmount starts with '-', so
                // pressing 5 gives "-5".
                if (input.toString().isEmpty()) {
                    if (state.parentAmount < 0 && state.isDetail) {
                        input.append("-");
                    }
                }
                boolean alow = false;
                // alow blocks a second leading zero: '0' is not appended after "0" or "-0".
                if (entry != '0' || (!input.toString().equals("0") && !input.toString().equals("-0"))) {
                    alow = true;
                }
                // After a comma at most two decimals are accepted: "12," and "12,5" take the
                // digit, but "12,50" does not.
                if (input.toString().contains(",")){
                    String regex = ",";
                    String[] substring = input.toString().split(regex);
                    if (substring.length == 1 ) {
                        if (alow) {
                            input.append(entry);
                        }
                    } else {
                        if (substring.length == 2 && substring[1].length() < 2) {
                            if (alow) {
                                input.append(entry);
                            }
                        }
                    }
                } else {
                    // Without a comma the input is capped at six characters, not counting '-', so
                    // "123456" takes no further digit.
                    if(!(input.toString().replaceAll("\\-", "").length() >= 6)){
                        if(alow) {
                            input.append(entry);
                        }
                    }
                }
                // The new text goes through setText, and afterTextChanged then copies it into
                // amountInput.
                amountEntry.setText(input.toString());
            } else {
                if (entry == ',') {
                    StringBuilder input = new StringBuilder();
                    input.append(state.amountInput);
                    // A comma is appended only to an input that is not empty, is not just "-", and
                    // has no comma yet.
                    if(input.length() != 0 && !input.toString().equals("-") && !input.toString().contains(",")){
                        input.append(",");
                    }
                    amountEntry.setText(input.toString());
                }
                // backspace key
                if (entry == '\u2190' && !state.amountInput.isEmpty() && !state.amountInput.equals("-")) {
                    // Backspace drops the last character. It does nothing on an empty input or on
                    // a lone "-".
                    amountEntry.setText(state.amountInput.subSequence(0, state.amountInput.length() - 1));
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text equal to amountInput skips the validation, but the keypad and, outside detail mode,
        // Betrag and the title are still refreshed.
        if (!state.amountInput.equals(s.toString())) {
            state.amountInput = s.toString();
            // Validation runs with showbar false, so while typing only the range banner can
            // appear, not the zero message.
            if (state.parentValue != null) {
                // show additional hint - out of range is only needed ones
                validateAmount(false);
            }
        }
        // enable keypad after changing amount
        updateKeypadState();
        // Outside detail mode the Betrag follows the parsed text directly, and updateTitleView
        // enables or disables the title row; an unparsable text keeps the previous Betrag.
        if (!state.isDetail) {
            try {
                state.umsatzValue.setBetrag(AmountFormatter.parseAmount(state.amountInput).doubleValue());
            } catch (AmountParseException e) {
                // keep the previous amount
            }
            updateTitleView();
        }
    }

    /**
     * This class represents the persistable state of the CashExpenseFragment
     */
    public static class CashExpenseState implements Parcelable {

        public static final Creator<CashExpenseState> CREATOR = new Creator<CashExpenseState>() {
            @Override
            public CashExpenseState createFromParcel(Parcel source) {
                return new CashExpenseState(source);
            }

            @Override
            public CashExpenseState[] newArray(int size) {
                return new CashExpenseState[size];
            }
        };
        /**
         * Mode of this fragment, when it was opened from the transaction detail
         */
        public boolean isDetail;
        /**
         * Mode of this fragment, when it was opened from the transaction search and a new cash split is requested
         */
        public boolean isNewSplit;
        /**
         * Indicates that the views need to be refreshed on resume
         */
        public boolean refreshPending = false;
        /**
         * Indicates that a sub-activity got launched
         */
        public boolean awaitingResult = false;
        /**
         * Parent transaction the amount is spent or split from
         */
        public UmsatzValue parentValue;
        /**
         * ID of the above {@link #parentValue}
         */
        public long parentUmsatzId = -1;
        /**
         * Restorable amount of the parent transaction under the cursor
         */
        public double parentAmount = 0.0;
        /**
         * All editable data for the expense transaction is stored in here
         */
        public UmsatzValue umsatzValue;
        /**
         * Indicates that the next key press replaces the current input
         */
        public boolean replaceInput = false;
        /**
         * Internal cache for the amount input, in case this gets lost from TextEdit recreate
         */
        public String amountInput = "";
        /**
         * Note entered by the user
         */
        public String noteText;
        /**
         * Category chosen by the user
         */
        public Kategorie chosenCategory;

        public CashExpenseState() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: umsatzValue, five flag
         * bytes, parentUmsatzId, parentAmount, amountInput, noteText, parentValue, chosenCategory.
         * Any change to one side needs the same change on the other.
         */
        public CashExpenseState(Parcel source) {
            this.umsatzValue = readUmsatzValue(source);
            // Each flag takes one byte, with 1 meaning true.
            isDetail = source.readByte() == 1;
            isNewSplit = source.readByte() == 1;
            refreshPending = source.readByte() == 1;
            replaceInput = source.readByte() == 1;
            awaitingResult = source.readByte() == 1;
            parentUmsatzId = source.readLong();
            parentAmount = source.readDouble();
            amountInput = (String) source.readValue(String.class.getClassLoader());
            noteText = (String) source.readValue(String.class.getClassLoader());
            parentValue = readUmsatzValue(source);
            // chosenCategory goes through Java serialization, so Kategorie has to be Serializable.
            chosenCategory = (Kategorie) source.readSerializable();
        }

        /**
         * A leading byte of 0 means no value was written and gives null; any other byte is
         * followed by the value's own parcel data.
         */
        public final UmsatzValue readUmsatzValue(Parcel source) {
            UmsatzValue umsatzValue = null;
            if (source.readByte() != 0) {
                umsatzValue = new UmsatzValue();
                umsatzValue.readFromParcel(source);
            }
            return umsatzValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This presence byte lets readUmsatzValue return null for a missing value.
            dest.writeByte((byte) (umsatzValue == null ? 0 : 1));
            if (umsatzValue != null) {
                umsatzValue.writeToParcel(dest);
            }
            dest.writeByte(isDetail ? (byte) 1 : (byte) 0);
            dest.writeByte(isNewSplit ? (byte) 1 : (byte) 0);
            dest.writeByte(refreshPending ? (byte) 1 : (byte) 0);
            dest.writeByte(replaceInput ? (byte) 1 : (byte) 0);
            dest.writeByte(awaitingResult ? (byte) 1 : (byte) 0);
            dest.writeLong(parentUmsatzId);
            dest.writeDouble(parentAmount);
            // writeValue is used for the strings, so a null amountInput or noteText comes back as
            // null.
            dest.writeValue(amountInput);
            dest.writeValue(noteText);
            dest.writeByte((byte) (parentValue == null ? 0 : 1));
            if (parentValue != null) {
                parentValue.writeToParcel(dest);
            }
            dest.writeSerializable(chosenCategory);
        }
    }
}
