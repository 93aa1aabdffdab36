/*
 * Shows the progress and outcome of the authorization linked to a context id. State-enter events
 * and onResume both pass a NamedItem state to applyState. For that state, applyState either shows
 * an indeterminate dialog tagged with the state name, starts a state-handler screen or a result
 * screen, only records the state, or builds an end-state dialog. The view model holds the
 * authorization, the last recorded state and the result texts. Most paths record the applied state
 * through updateState, so the next event or resume can compare against it. Before a new state is
 * applied, clearStateDialogs dismisses the dialog of the previous state. Results for request code
 * 230 return through ResultDispatcher and the Handler, and onPause clears that Handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;

import java.util.HashSet;

public class AuthorizationFragment extends BaseFragment implements Labeled, View.OnClickListener{

    /**
     * Assigned from the base class view model in onCreate, onResume and createViewModel;
     * updateState also fills it if it is still null.
     */
    public AuthorizationViewModel viewModel;

    public static final int DEFAULT_CODE = 0;

    /**
     * Created in onCreate. onPause removes all its pending callbacks, so a DeferredResult posted
     * before a pause never runs.
     */
    public Handler handler;

    /**
     * Hosts this fragment in a GeneralPurposeDialog2 with no button bar, using args as its
     * arguments and code as the request code. args must select AuthType.BEST_SIGN by ordinal, or a
     * RuntimeException is thrown before anything is shown. A missing key reads as ordinal 0.
     */
    public static void showBestSignDialog(BaseFragment owner, Bundle args, int code){
        if(AuthType.values()[args.getInt("extraAuthorizationMethodSelected")] != AuthType.BEST_SIGN){
            throw new RuntimeException();
        }
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        // The double cast through the raw Class type is needed because the builder field is typed
        // Class<BaseFragment>.
        builder.contentClass = (Class<BaseFragment>) (Class) AuthorizationFragment.class;
        builder.contentArgs = args;
        builder.hideButtonBar = true;
        builder.requestCode = code;
        builder.showDefault(owner.getActivity().getSupportFragmentManager());
    }

    /**
     * Dispatches on the identity of the state and must run on the main thread. The trigger-call,
     * cancelling and close-wait states get an indeterminate dialog. The two waiting states get
     * either a dialog or a handler screen. Other states outside END_STATES are only recorded. End
     * states get a result screen or a dialog.
     */
    public void applyState(NamedItem state){
        checkMainThread();

        if(state == StartMode.UEB_START){
            showStateDialog(state);
            return;
        }

        if(state == ThemeStyle.RDD_TRIGGER_CALL){
            showStateDialog(state);
            return;
        }

        if(state == CcaChargeStep.CCA_CHARGE_TRIGGER_CALL){
            showStateDialog(state);
            return;
        }

        // In the waiting states, the device comes from the flow. If its subtitle matches the
        // in-app best-sign name, this fragment shows its own wait dialog; otherwise the work is
        // handed to StateHandlerFragment.
        if(state == BankSessionState.WAIT_BS || state == BankSessionState.WAIT_POLL){
            BestSignWorkFlow bestSignWorkFlow = App.getService(BestSignWorkFlow.class);
            boolean isBestSignFlow = false;
            OrderItem auth = null;
            // Each flow type keeps the device in a different field. A flow of any other type
            // leaves auth null, which sends it to the else branch.
            if(viewModel.authorization instanceof TransferContext){
                TransferRequest params = ((TransferContext) viewModel.authorization).transferRequest;
                auth = params.category;
            }else if(viewModel.authorization instanceof CreditCardChargeFlow){
                MapMarkerInfo params = ((CreditCardChargeFlow) viewModel.authorization).params;
                auth = params.icon;
            }else if(viewModel.authorization instanceof RddTransition){
                TransactionData params = ((RddTransition) viewModel.authorization).transactionData;
                auth = params.authorization;
            }else if (viewModel.authorization instanceof CreditCardLockFlow){
                CreditCardLockFlow flow = (CreditCardLockFlow) viewModel.authorization;
                ParcelableItem params = flow.lockParams;
                auth = params.detail;
            }else if(viewModel.authorization instanceof CallWrapper){
                CallWrapper wrapper = (CallWrapper) viewModel.authorization;
                PurchaseCall purchaseCall = wrapper.purchaseRequest;
                // A purchase call's authorization wins over the gift request's.
                if(purchaseCall != null)
                    auth = purchaseCall.authorization;
                else
                    auth = wrapper.giftRequest.authorization;
            }

            if(auth != null && auth.subtitle.equalsIgnoreCase(bestSignWorkFlow.getInAppBestSignName())){
                showStateDialog(state);
            }else{
                // The state is not recorded on this path, so onResume can apply it again later.
                if(!isResumed()){
                    return;
                }

                Integer contextId = viewModel.contextId.getValue();
                if(contextId == null){
                    throw new IllegalStateException("context id cannot be null");
                }

                HashSet<NamedItem> items = new HashSet<>();

                items.add(BankSessionState.WAIT_BS);
                items.add(BankSessionState.WAIT_POLL);
                // The state is recorded before the launch, so a repeated event for the same state
                // fails onStateEvent's equality check.
                updateState(state);

                // If the fragment's own arguments name the in-app best-sign device by identifier,
                // no handler screen starts, although the state is already recorded.
                OrderItem authorization = null;
                if (getArguments() != null) {
                    authorization = getArguments().getParcelable("EXTRA_AUTHORIZATION_DEVICE");
                    if(authorization != null) {
                        String bestSignIdentifier = App.getService(BestSignWorkFlow.class).getInAppBestSignIdentifier();
                        isBestSignFlow = authorization.title.equals(bestSignIdentifier);
                    }
                }
                if(!isBestSignFlow) {
                    Bundle handlerArgs = new Bundle();
                    handlerArgs.putParcelable("EXTRA_STATE_HANDLER", new ParcelableItemSet(contextId, items));
                    Intent intent = SingleFragmentHostNoTitleActivity.createIntent(getActivity(),
                            StateHandlerFragment.class, handlerArgs);
                    getActivity().startActivity(intent);
                }
            }
            return;
        }

        if(state == BankSessionState.BS_AUTHORIZATION_CANCELLING){
            showStateDialog(state);
            return;
        }

        if(state == BankSessionState.BS_AUTHORIZATION_CANCELLING_SUCCEEDED){
            showStateDialog(state);
            return;
        }

        if(state == BankSessionState.WAIT_BS_CLOSE){
            showStateDialog(state);
            return;
        }

        // A state outside END_STATES that reaches this point is only recorded, and the UI does not
        // change.
        if(!AuthorizationStatus.END_STATES.contains(state)){
            updateState(state);
            return;
        }

        // This text is filled by populateFromRequest. It replaces the default message for END_NOK
        // and for the generic error states when it is non-empty.
        final String message = viewModel.errorMessage.getValue();

        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();

        builder.redesign = true;

        // A successful result opens ResultInfoFragment as an activity with request code 230
        // instead of a dialog. An empty title falls back to bs_result only when useDefaultTitle is
        // set, and otherwise stays empty.
        if(state == AuthorizationStatus.END_OK){
            String title = viewModel.resultTitle.getValue();
            String description = viewModel.resultDescription.getValue();
            if(TextUtils.isEmpty(title)){
                if(viewModel.useDefaultTitle.getValue2()){
                    title = getString(R.string.bs_result);
                }else{
                    title = "";
                }
            }
            if(TextUtils.isEmpty(description)){
                description = getString(R.string.authorization_process_error_desc);
            }

            // Each finish action is a string resource id used twice: once for a button label and
            // once as that button's result code. For {a, b} this gives EXTRA_TITLE1=getString(a),
            // EXTRA_RESULT_CODE1=a, EXTRA_TITLE2=getString(b) and EXTRA_RESULT_CODE2=b. A fourth
            // action throws.
            int[] finishActions = viewModel.finishActions;
            Bundle args = new Bundle();
            args.putString(ResultInfoFragment.EXTRA_TITLE, title);
            args.putString(ResultInfoFragment.EXTRA_DESCRIPTION, description);
            int actionCount = 0;
            for(int action : finishActions){
                String text = getString(action);
                String key;
                switch (++actionCount){
                    case 1:
                        key = ResultInfoFragment.EXTRA_TITLE1;
                        break;
                    case 2:
                        key = ResultInfoFragment.EXTRA_TITLE2;
                        break;
                    case 3:
                        key = ResultInfoFragment.EXTRA_TITLE3;
                        break;
                     default:
                         throw new RuntimeException("ConfirmationScreenFragment supports only 3 buttons");

                }
                args.putString(key, text);

                // The same counter picks the result-code key, so the label and the code of one
                // action share an index.
                String resultKey;
                switch (actionCount){
                    case 1:
                        resultKey = ResultInfoFragment.EXTRA_RESULT_CODE1;
                        break;
                    case 2:
                        resultKey = ResultInfoFragment.EXTRA_RESULT_CODE2;
                        break;
                    case 3:
                        resultKey = ResultInfoFragment.EXTRA_RESULT_CODE3;
                        break;
                     default:
                         throw new RuntimeException("ConfirmationScreenFragment supports only 3 buttons");
                }
                args.putInt(resultKey, action);
            }
            updateState(state);
            final Intent intent = SingleFragmentHostNoTitleActivity.createIntent(getActivity(), ResultInfoFragment.class, args);
            getActivity().startActivityForResult(intent, 230);
            return;
        }else if(state == AuthorizationStatus.END_CANCELLED_TOO_LATE){
            // In every end-state branch, the second argument of addButtonWithCode is the result
            // code reported for that single button.
            builder.titleRes = R.string.operation_cancelled_header;
            builder.messageRes = R.string.operation_cancelled_text;
            builder.iconRes = R.drawable.ic_close_perm_black_20dp;
            builder.addButtonWithCode(R.string.button_ok, R.string.instruction_cancelled_ok);
        }else if(state == AuthorizationStatus.END_CANCELLED){
            builder.titleRes = R.string.bs_cancel_message;
            builder.messageRes = R.string.bs_error_message_desc;
            builder.iconRes = R.drawable.ic_bestsign_problem_red_24dp;
            builder.addButtonWithCode(R.string.instruction_cancelled_ok, R.string.instruction_cancelled_ok);
        }else if(state == AuthorizationStatus.END_NO_NETWORK){
            builder.titleRes = R.string.bs_no_network_message;
            builder.messageRes = R.string.bs_no_network_message_desc;
            builder.addButtonWithCode(R.string.instruction_cancelled_ok, R.string.instruction_cancelled_ok);
        }else if(state == AuthorizationStatus.END_NOK){
            builder.titleRes = R.string.error;
            if(!TextUtils.isEmpty(message)){
                builder.message = message;
            }else{
                builder.messageRes = R.string.bs_error_message_desc;
            }
            builder.addButtonWithCode(R.string.instruction_cancelled_ok, R.string.instruction_cancelled_ok);
        }else if(state == AuthorizationStatus.END_UNKNOWN
                || state == AuthorizationStatus.END_CANCELLING_FAILED
                || state == AuthorizationStatus.END_AUTHORIZATION_GENERIC_ERROR){
            builder.titleRes = R.string.authorization_process_error;
            if(!TextUtils.isEmpty(message)){
                builder.message = message;
            }else{
                builder.messageRes = R.string.authorization_process_error_desc;
            }
            builder.addButtonWithCode(R.string.button_ok, R.string.button_ok);
        }

        // An end state that matches none of the branches still gets a dialog, with no title,
        // message or button.
        builder.hideButtonBar = true;
        builder.requestCode = 230;
        GeneralPurposeDialog dialog = builder.build();
        FragmentManager manager = getChildFragmentManager();

        // The state name is the tag, so the dialog for an end state is added only once.
        // executePendingTransactions commits it right away, so a later lookup by tag finds it.
        if(!isFragmentShown(manager, state.name())){
            dialog.show(manager,  state.name());
            manager.executePendingTransactions();
        }
        updateState(state);
    }

    /**
     * Dismisses the dialog tagged with the state name, if there is one. It commits right away so
     * that a dialog with the same tag can be added straight after.
     */
    public void removeStateDialog(NamedItem state){
        final String tag = state.name();
        FragmentManager manager = getChildFragmentManager();
        GeneralPurposeDialog fragment = GeneralPurposeDialog2.findDialog(manager, tag);
        if(fragment != null){
            fragment.dismiss();
            manager.executePendingTransactions();
        }
    }
    
    /**
     * Matches any fragment with that tag, not only dialogs.
     */
    public boolean isFragmentShown(FragmentManager manager, String tag){
        return manager.findFragmentByTag(tag) != null;
    }

    /**
     * Removes the dialog for six of the states that applyState shows through showStateDialog. A
     * null state, and any other state, is ignored.
     */
    public void clearStateDialogs(NamedItem state){
        checkMainThread();

        if(state == null){
            return;
        }

        if(state == StartMode.UEB_START){
            removeStateDialog(state);
            return;
        }

        if(state == ThemeStyle.RDD_TRIGGER_CALL){
            removeStateDialog(state);
            return;
        }

        if(state == CcaChargeStep.CCA_CHARGE_TRIGGER_CALL){
            removeStateDialog(state);
            return;
        }

        if(state == BankSessionState.BS_AUTHORIZATION_CANCELLING){
            removeStateDialog(state);
            return;
        }

        if(state == BankSessionState.BS_AUTHORIZATION_CANCELLING_SUCCEEDED){
            removeStateDialog(state);
            return;
        }

        if(state == BankSessionState.WAIT_BS_CLOSE){
            removeStateDialog(state);
            return;
        }
    }

    /**
     * Delivered on the UI thread. Only STATE_ENTER events for this authorization or its session
     * are applied, and only while the fragment is resumed.
     */
    @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.UI)
    @SuppressWarnings("unused")
    public void onStateEvent(Event3 event){
        // we must handle only enter events
        if(event.transitionType != StateTransitionKey.TransitionType.STATE_ENTER){
            return;
        }
        // Events that arrive while the fragment is paused are dropped; onResume reads the current
        // state from the authorization instead.
        if(!isResumed()){
            return;
        }
        // ignore events that target neither our authorization nor its order
        if(viewModel.authorization == null ||
                 viewModel.authorization != event.session && viewModel.authorization.session != event.session){
            return;
        }
        // if the new states are identical, we don't apply it; after an end state (onResume may have applied it
        // from the authorization itself) the events still queued from before it are stale
        boolean noChange = ObjectUtils2.isEqual(viewModel.state.getValue(), event.state)
                || AuthorizationStatus.END_STATES.contains(viewModel.state.getValue());
        if(noChange){
            return;
        }
        // clear the dialog of the previous state
        clearStateDialogs(viewModel.state.getValue());
        // fetch the authorization status and perform normal handling
        populateFromRequest();
        // populateFromRequest runs first, so an end-state dialog reads fresh values for the error
        // message and the description.
        applyState(event.state);
    }

    @Override
    public boolean onBackPressed(){
        return true;
    }

    /**
     * The value is read from the base class if the field is still null. The recorded state is what
     * onStateEvent and onResume compare against.
     */
    public void updateState(NamedItem state){
        if(viewModel == null){
            viewModel = (AuthorizationViewModel)super.viewModel;
        }
        viewModel.state.setValue2(state);
    }

    /**
     * Shows an indeterminate, semi-transparent dialog with no buttons, tagged with the state name.
     * It does nothing while the fragment is not resumed or when a fragment with that tag already
     * exists. In both of those cases the previous state stays recorded.
     */
    public void showStateDialog(NamedItem state){
        String tag = state.name();

        if(!isResumed()){
            return;
        }

        FragmentManager manager = getChildFragmentManager();
        
        if(isFragmentShown(manager, tag)){
            return;
        }

        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.hideButtonBar = true;
        builder.indeterminate = true;
        builder.semiTransparent = true;
        builder.build()
                .show(manager,tag);
        manager.executePendingTransactions();
        updateState(state);
    }

    /**
     * Copies the error message, the description and, when a session exists, the session's
     * description from the authorization into the view model. Without an authorization nothing
     * changes.
     */
    public final void populateFromRequest(){
        // copy information from the request into our view model
        if(viewModel.authorization == null){
            return;
        }

        viewModel.errorMessage.setValue2(viewModel.authorization.errorMessage);
        viewModel.resultDescription.setValue2(viewModel.authorization.description);

        if(viewModel.authorization.session != null){
            viewModel.orderDescription.setValue2(viewModel.authorization.session.describe());
        }
    }

@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

       // Both the result screen and the end-state dialogs use request code 230. The result waits
       // until the fragment is resumed and is then posted again through handler before the
       // fragment finishes.
       if(requestCode == 230){
           runWhenResumed(new ResultDispatcher(this, resultCode));
       }
    }


    @Override
    public boolean shouldShowBackButton(){
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (AuthorizationViewModel)super.viewModel;

        GeneralPurposeDialog dialogHost = this.dialogHost;
        // with the default title a hosting dialog loses its window background, otherwise the fixed layout is used
        if(viewModel.useDefaultTitle.getValue2()){
            if(dialogHost != null) {
                dialogHost.getDialog().getWindow().setBackgroundDrawable(null);
            }
        }else{
            // The layout is set only in this branch; in the other branch the layout id keeps the
            // value from the base class.
            final int desc = R.layout.fragment_authorization;
            layoutResId = desc;
        }

        // The Handler binds to the looper of the thread that calls onCreate.
        handler = new Handler();
    }

    @Override
    public void onPause(){
        // A result that ResultDispatcher has posted but not yet run is discarded here.
        handler.removeCallbacksAndMessages(null);

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        viewModel = (AuthorizationViewModel)super.viewModel;

        // Without a context id, nothing is restored.
        if(viewModel.contextId.getValue() == null){
            return;
        }
        // fetch the authorization status first
        populateFromRequest();
        // the state from before the pause
        final NamedItem state = viewModel.state.getValue();
        // The authorization's own state is used first. While that state is AUTHORIZATION, the
        // session's state is used instead, or END_UNKNOWN if there is no session. Without an
        // authorization, a stored end state is kept and anything else becomes END_UNKNOWN.
        // Example: stored BS_AUTHORIZATION_CANCELLING with the authorization now at END_CANCELLED
        // removes the cancelling dialog and applies END_CANCELLED.
        NamedItem endState = null;
        if(viewModel.authorization != null){
            endState = viewModel.authorization.getCurrentState();
            if(endState == AuthorizationStatus.AUTHORIZATION){
                if(viewModel.authorization.session != null){
                    endState = viewModel.authorization.session.getCurrentState();
                }else{
                    endState = AuthorizationStatus.END_UNKNOWN;
                }
            }
        }else if(state != null && AuthorizationStatus.END_STATES.contains(state)){
            endState = state;
        }else{
            endState = AuthorizationStatus.END_UNKNOWN;
        }
        ValuePair<NamedItem> pair = new ValuePair<>(state, endState);
        // ignore identicals
        if(ObjectUtils2.isEqual(pair.first, pair.second)){
            return;
        }
        // cleanup
        clearStateDialogs(pair.first);
        // apply
        applyState(pair.second);
    }

    /**
     * Builds the view model from the arguments, which must be non-null. Purpose and method are
     * read as enum ordinals, and the context id selects the transition from TransitionRunner. demo
     * is true only for a DEMO user.
     */
    @Override
    public Parcelable createViewModel(){
        viewModel = new AuthorizationViewModel();
        Bundle arguments = getArguments();

        viewModel.purpose.setValue2(AuthorizationPurpose.values()[arguments.getInt("extraAuthorizationPurpose")]);
        viewModel.contextId.setValue2(arguments.getInt("extraContextIdentifier"));
        viewModel.authorization = App.get(TransitionRunner.class).getTransition(viewModel.contextId.getValue2());
        viewModel.authMethod.setValue2(AuthType.values()[arguments.getInt("extraAuthorizationMethodSelected")]);
        // The success path of applyState loops over this array.
        viewModel.finishActions = arguments.getIntArray("extraFinishActions");
        UserId account = App.getService(AccountRepository.class).importState.getUser();
        viewModel.demo.setValue2(account != null && account.type == UserId.UserIdType.DEMO);

        if(arguments.containsKey("extraBsDialogParameters")){
            viewModel.bsDialogParameters = arguments.getParcelable("extraBsDialogParameters");
        }
        return viewModel;
    }

    @Override
    public void onClick(View v) {

    }
}
