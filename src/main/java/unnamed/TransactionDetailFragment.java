/*
 * Shows one booking together with its account and lets the user request a return debit for it.
 * createViewModel loads the booking named by the transaction_id argument and fills a
 * SavingTargetModel2; onRestoreExtraState finds the views and onBindViewModel ties model fields to
 * them. Tapping the send button selects a BestSign item, directly when only one exists or through
 * a picker with request 910, and triggerRetrodebit starts an RddTransition on the shared
 * TransitionRunner. The new transition id is stored in savingsPlanId, whose binding posts it
 * through handler; a request 911 result either clears that id or refreshes the account and
 * finishes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class TransactionDetailFragment extends BaseFragment implements Labeled, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Colours an amount view by sign: above zero uses zeroColor, while zero or below uses
     * RedColor, so 0.0 shows red; a null value leaves the colour as it was.
     */
    public class AmountColorAdapter extends ReadOnlyBindableViewAdapter {
        public AmountColorAdapter(TextView min) {
            super(min);
        }

        @Override
        public void onValueInModelChanged(Object newValue) {
            Double amount = (Double)newValue;
            if (amount != null) {
                if (amount > 0) {
                    ((TextView)mView).setTextColor(getResources().getColor(R.color.zeroColor));
                } else {
                    ((TextView)mView).setTextColor(getResources().getColor(R.color.RedColor));
                }
            }
        }
    }

    /**
     * View fields are filled in onRestoreExtraState and read by onBindViewModel, so binding relies
     * on the views having been looked up first.
     */
    public TextView titleView;
    public TextView amountView;
    public TextView dateView;
    public ImageView iconView;
    public TextView bankView;
    public TextView balanceView;
    public TextView ibanView;
    /**
     * Created in onCreate; updates to the transition id are posted through it.
     */
    public Handler handler;

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        setTitleText(getString(R.string.TransfersView_preview_title));
        ((TextView)findTypedViewInRoot(R.id.RetrodebitView_withdrawalRight)).setText(Html.fromHtml(getString(R.string.TransactionDetailFragment_withdraw_right)));
        findViewInRoot(R.id.RetrodebitView_sendOrderButton).setOnClickListener(this);

        titleView = findTypedViewInRoot(R.id.TransactionDetailFragment_title);
        amountView = findTypedViewInRoot(R.id.TransactionDetailFragment_amount);
        dateView = findTypedViewInRoot(R.id.TransactionDetailFragment_date);
        iconView = findTypedViewInRoot(R.id.FinancingSummaryView_icon);
        bankView = findTypedViewInRoot(R.id.RetroDebitAccountSelectionView_accountCurrency);
        balanceView = findTypedViewInRoot(R.id.RetroDebitAccountSelectionView_accountBalance);
        ibanView = findTypedViewInRoot(R.id.RetroDebitAccountSelectionView_accountNumber);

        // Passes -10002 with no data to finishWithResult each time the views are set up, before
        // the user acts.
        finishWithResult(-10002, null);
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        SavingTargetModel2 model = (SavingTargetModel2) this.viewModel;
        // Model fields map to views as follows: description, the contact name, fills the title;
        // title, the formatted amount, fills the amount view; subtitle, the date, fills the date
        // view; currency, the account name, fills the bank view; imageUrl, the formatted balance,
        // fills the balance view; and note, the IBAN, fills the IBAN view.
        StringUtils.bindReadOnly(binder, model.description, new TextViewStringView(titleView));
        StringUtils.bindReadOnly(binder, model.title, new TextViewStringView(amountView));
        StringUtils.bindReadOnly(binder, model.subtitle, new TextViewStringView(dateView));
        StringUtils.bindReadOnly(binder, model.currency, new TextViewStringView(bankView));
        StringUtils.bindReadOnly(binder, model.imageUrl, new TextViewStringView(balanceView));
        StringUtils.bindReadOnly(binder, model.note, new TextViewStringView(ibanView));
        // The raw amount and the raw balance colour the amount and balance views through
        // AmountColorAdapter.
        binder.builder(model.minAmount, new AmountColorAdapter(amountView)).readOnly().build();
        binder.builder(model.maxAmount, new AmountColorAdapter(balanceView)).readOnly().build();
        // durationMonths carries a drawable id for the account icon; null or 0 leaves the image
        // unchanged.
        binder.builder(model.durationMonths, new ReadOnlyBindableViewAdapter(iconView) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                Integer iconId = (Integer) newValue;
                if (iconId != null && iconId > 0) {
                    ((ImageView) mView).setImageResource(iconId);
                }
            }
        }).readOnly().build();
        // savingsPlanId carries the running transition id; each change, including null, is posted
        // to handler as a TransitionIdRunnable holding this adapter. Nothing is posted while
        // handler is still null.
        binder.builder(model.savingsPlanId, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object newValue) {
                Integer transitionId = (Integer) newValue;
                if (handler != null) {
                    handler.post(new TransitionIdRunnable(this, transitionId));
                }
            }
        }).readOnly().build();
    }

    @Override
    public Parcelable createViewModel() {
        SavingTargetModel2 model = new SavingTargetModel2();
        // With no transaction_id argument the id is -1; if the load returns null, only the id is
        // set and no other model field is filled.
        model.lastUpdated = getArguments().getLong("transaction_id", -1L);
        Umsatz transaction = App.get(UmsatzDao.class).load(model.lastUpdated);
        if (transaction != null) {
            Calendar calendar = DateUtils2.toCalendar(transaction.getBuchungstag());
            model.title.setValue2(AmountFormatter.formatEuro(transaction.getBetrag()));
            model.minAmount.setValue2(transaction.getBetrag());
            // The booking day goes through a Calendar and is formatted with the model's own
            // dateFormat.
            model.subtitle.setValue2(model.dateFormat.format(calendar.getTime()));
            // An empty name is shown when the booking has no Bankkontakt.
            model.description.setValue2(transaction.getBankkontakt() != null ? transaction.getBankkontakt().getName() : "");
            KontoDao dao = App.get(KontoDao.class);
            long kontoId = transaction.getKontoId();
            Konto konto = dao.load(kontoId);
            model.currency.setValue2(konto.getDisplayName());
            // The balance is kept twice: as formatted text in imageUrl for display and as the raw
            // value in maxAmount for colouring.
            model.imageUrl.setValue2(AmountFormatter.formatEuro(konto.getSaldo()));
            model.maxAmount.setValue2(konto.getSaldo());
            model.note.setValue2(String.valueOf(StringUtils3.formatIban(konto.getIbanNumber())));
            model.durationMonths.setValue2(AppHelper.getIconRes(konto.getIconName(), konto.isThirdPartyAccount()));
            BindableValue items = model.items;
            ArrayList bestSigns = new ArrayList();
            // One BEST_SIGN OrderItem for each BestSign registered to the account, in repository
            // order, carrying its identifier, name and last-used date.
            for (BestSign bestSign : App.get(AuthDeviceRepository.class).getBestSigns(konto)) {
                bestSigns.add(new OrderItem(bestSign.getIdentifier(), bestSign.getName(), AuthType.BEST_SIGN, bestSign.getLastUsedDate()));
            }
            items.setValue2(bestSigns);
        }
        return model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built without arguments binds to the looper of the calling thread, here the
        // thread running onCreate.
        handler = new Handler();
        layoutResId = R.layout.fragment_transaction_detail;
    }

    @Override
    public void onClick(View view) {
        SavingTargetModel2 model = (SavingTargetModel2) viewModel;
        if (view.getId() == R.id.RetrodebitView_sendOrderButton) {
            // Exactly one item starts the return debit at once; zero or several items open the
            // device picker, whose answer returns under request 910.
            if (model.items.size() == 1) {
                triggerRetrodebit(model.items.get(0));
            } else {
                AccountPickerFragment.showDeviceDialog(getFragmentManager(), 910, 1, model.items);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        SavingTargetModel2 model = (SavingTargetModel2) viewModel;
        if (requestCode == 910) {
            // The picker's result goes straight to triggerRetrodebit, which ignores null.
            triggerRetrodebit(AccountPickerFragment.getResult(intent));
        } else if (requestCode == 911) {
            // One specific response code only clears the transition id; every other 911 response
            // refreshes the account and finishes.
            if (responseCode == 2131821319) {
                model.savingsPlanId.setValue2(null);
            } else {
                Objects.requireNonNull(model);
                Konto konto = App.get(UmsatzDao.class).load(model.lastUpdated).getKonto();
                // A refresh needs an existing account whose isAktiv is true; a null flag counts as
                // false through orDefault.
                if (!(konto == null || !ObjectUtils2.orDefault(konto.getIsAktiv(), false))) {
                    String iban = konto.getKontoNr();
                    UserId userId = App.get(AccountRepository.class).getUserIdForKonto(konto);
                    // Without a user id the refresh is skipped, but the screen still finishes.
                    if (userId != null) {
                        // Trigger reload of transactions
                        DataImportService.startTransactionsRefresh(userId, iban);
                    }
                }
                // The response code is handed on before the host is finished.
                finishWithResult(responseCode, null);
                finishHost();
            }
        }
    }

    public final void triggerRetrodebit(OrderItem description) {
        // A null item does nothing.
        if (description != null) {
            SavingTargetModel2 model = (SavingTargetModel2) viewModel;
            Objects.requireNonNull(model);
            // The chosen item's last-used date is updated before the order is built.
            AuthorizationUtils.updateLastUsedDate(description);
            Umsatz transaction = App.get(UmsatzDao.class).load(model.lastUpdated);
            AccountRepository repo = App.get(AccountRepository.class);
            UserId userId = repo.getUserIdForKonto(transaction.getKonto());
            // The order data combines the user id, account number, booking unique id, booking day
            // and chosen item, and is kept in selectedItem.
            TransactionData transactionData = new TransactionData(userId, transaction.getKonto().getKontoNr(), transaction.getUniqueId(), transaction.getBuchungstag(), description);
            model.selectedItem.setValue2(transactionData);
            TransitionRunner runner = App.get(TransitionRunner.class);
            Objects.requireNonNull(runner);
            RddTransition transition = new RddTransition(transactionData);
            transition.prepare();
            // The runner's threads are started before its handlers are copied onto the
            // transition.
            runner.startThreads();
            transition.workHandler = runner.transitionHandler;
            transition.callbackHandler = runner.callbackHandler;
            // Ids come from a static counter through incrementAndGet, so each transition gets a
            // new id one above the previous.
            int transitionId = TransitionRunner.idCounter.incrementAndGet();
            // The transition is registered under that id and tagged RETURN_DEBIT, then given the
            // runner's completion listener, all before it starts and receives onRddTriggerCall.
            runner.transitions.put(transitionId, new TransferEntry<AuthorizationPurpose, AuthorizationController>(AuthorizationPurpose.RETURN_DEBIT, transition));
            transition.addListener(runner.completionListener);
            transition.start();
            transition.handleEvent(RddTransitionEvent.onRddTriggerCall);
            // Publishing the id fires the savingsPlanId binding, which posts it through handler.
            model.savingsPlanId.setValue2(transitionId);
        }
    }

}
