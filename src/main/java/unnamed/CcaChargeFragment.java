package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.bind.BooleanValue;

/**
 * Tops up a credit card from a giro account (booking menu "top up", request 34): extraCcaId names
 * the credit card account, extraAmount and extraGiroId the proposed amount and debit account. The
 * charge runs as a CreditCardChargeFlow in the TransitionRunner; ScaChargeDialogTask opens its
 * BestSign authorization, whose result (request 52) closes the screen.
 */
public class CcaChargeFragment extends BaseFragment {

    /** Hands the screen to a task posted for later. */
    public static class FragmentHandle {
        public final CcaChargeFragment fragment;

        public FragmentHandle(CcaChargeFragment fragment) {
            this.fragment = fragment;
        }
    }

    public static class ChargeModel {
        /** Set once the authorization was opened. */
        public final BooleanValue busy = new BooleanValue(false);
    }

    public final ChargeModel model = new ChargeModel();
    public Konto cca;
    public Konto giro;
    public EditText amountEdit;
    public Button submitButton;

    public ChargeModel getViewModel() {
        return model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        KontoDao kontoDao = App.get(KontoDao.class);
        cca = kontoDao.load(args.getLong("extraCcaId"));
        giro = kontoDao.load(args.getLong("extraGiroId"));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView accounts = new TextView(getActivity());
        accounts.setText(giro.getIbanNumber() + " \u2192 " + cca.getKontoNr());
        layout.addView(accounts);
        amountEdit = new EditText(getActivity());
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setText(AmountFormatter.formatAmount(Math.abs(args.getDouble("extraAmount"))));
        layout.addView(amountEdit);
        submitButton = new Button(getActivity());
        submitButton.setText(R.string.transaction_menu_ccatransfer);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
        layout.addView(submitButton);
        return layout;
    }

    /** Starts the charge order in the TransitionRunner and posts the authorization for it. */
    public void charge() {
        double amount;
        try {
            // Dots before a comma group the shown amount ("1.234,56"); the keypad's dot is the decimal point ("80.50").
            amount = Double.parseDouble(amountEdit.getText().toString().replaceAll("\\.(?=.*,)", "").replace(',', '.').replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return;
        }
        if (amount <= 0 || model.busy.getValue2()) {
            return;
        }
        List<BestSign> devices = App.get(AuthDeviceRepository.class).getBestSigns(giro);
        BestSign device = devices.get(0);
        OrderItem sign = new OrderItem(device.getIdentifier(), device.getName(), AuthType.BEST_SIGN, device.getLastUsedDate());
        // As for a transfer: the login user, or else the account that holds the signing device.
        UserId user = App.get(AccountRepository.class).isSingleLogin() ? App.get(AccountImportState.class).getLoginUserId()
                : new UserId(giro.getKontoNr(), UserId.UserIdType.ACCOUNT_NR);
        // The card number is that of the account's first card, if it holds any.
        List<Konto> cards = cca.getChildAccounts();
        CreditCardChargeFlow flow = new CreditCardChargeFlow(new MapMarkerInfo(user, cca.getKontoNr(),
                cards.isEmpty() ? "" : cards.get(0).getKontoNr(), giro.getIbanNumber(), amount, sign));
        TransitionRunner runner = App.get(TransitionRunner.class);
        flow.prepare();
        runner.startThreads();
        flow.workHandler = runner.transitionHandler;
        flow.callbackHandler = runner.callbackHandler;
        int id = TransitionRunner.idCounter.incrementAndGet();
        runner.transitions.put(id, new TransferEntry<AuthorizationPurpose, AuthorizationController>(AuthorizationPurpose.CCA_CHARGE, flow));
        flow.addListener(runner.completionListener);
        flow.start();
        flow.handleEvent(CcaChargeEvent.onCcaChargeTriggerCall);
        new Handler(Looper.getMainLooper()).post(new ScaChargeDialogTask(new FragmentHandle(this), id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 52) {
            deliverResult(Activity.RESULT_OK, null);
            finishHost();
        }
    }
}
