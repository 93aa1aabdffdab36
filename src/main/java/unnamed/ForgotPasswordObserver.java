/*
 * Routes events from a ScaLoginFragment's observable streams to its view model, the browser or
 * dialogs, as an androidx lifecycle Observer. One class serves several streams, and the eventType
 * fixed at construction picks which branch of onChanged runs. Most branches hand an action object,
 * built from the fragment or the event, to the view model's startPolling. Other branches open a
 * web page, show a lost-password dialog, call onBackPressed, or stop polling and post a new login
 * view state. Events that match no branch are ignored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

import androidx.lifecycle.Observer;

import android.content.Intent;
import android.net.Uri;

import de.welnezo.finanzassistent.core.App;

import java.util.ArrayList;

public final class ForgotPasswordObserver implements Observer<Object> {
    // Selects which of the fragment's event streams this observer handles
    public final int eventType;
    public final ScaLoginFragment owner;

    public ForgotPasswordObserver(ScaLoginFragment scaLoginFragment, int eventType) {
        this.eventType = eventType;
        this.owner = scaLoginFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Each case casts obj to its own event type, so pairing an eventType with the wrong stream
        // throws ClassCastException. Any value other than 0 to 3 is treated as a
        // ApprovalAction.
        switch (this.eventType) {
            case 0:
                ScaLoginFragment scaLoginFragment = this.owner;
                LoginAction loginAction = (LoginAction) obj;
                // The singleton actions are compared with their INSTANCE objects, while
                // ReLoginAction is matched by type because it is a class rather than one shared
                // object.
                boolean dismissed = Intrinsics.areEqual(loginAction, LoginAction.DismissAction.INSTANCE);
                if (!dismissed) {
                    if (!(loginAction instanceof LoginAction.ReLoginAction)) {
                        if (Intrinsics.areEqual(loginAction, LoginAction.ResetAction.INSTANCE)) {
                            scaLoginFragment.getViewModel().startPolling(new ScaResetAction(scaLoginFragment));
                            break;
                        } else if (Intrinsics.areEqual(loginAction, LoginAction.CancelAction.INSTANCE)) {
                            // The cancel action passes the password-reset page address to
                            // AppHelper.openUrl together with the host activity.
                            AppHelper.openUrl(scaLoginFragment.requireActivity(), "https://account.finance.example/#/zugangsdaten-vergessen/passwort-zuruecksetzen");
                            break;
                        }
                    } else {
                        // A re-login needs the session's user id; if none is present, this throws
                        // IllegalArgumentException instead of starting polling without a user.
                        UserId user = scaLoginFragment.getViewModel().getSession().getUserId();
                        if (user != null) {
                            scaLoginFragment.getViewModel().startPolling(new ScaReLoginAction(user.userId, loginAction));
                            break;
                        } else {
                            throw new IllegalArgumentException("Required value was null.".toString());
                        }
                    }
                } else {
                    scaLoginFragment.getViewModel().startPolling(new ScaDismissAction());
                    return;
                }
                break;
            case 1:
                ScaLoginFragment scaLoginFragment2 = this.owner;
                AuthAction authAction = (AuthAction) obj;
                // Only PasswordAction starts an action; every other AuthAction value is dropped.
                if (authAction instanceof AuthAction.PasswordAction) {
                    scaLoginFragment2.getViewModel().startPolling(new ScaChangeLoginAction(scaLoginFragment2, authAction));
                }
                return;
            case 2:
                ScaLoginFragment scaLoginFragment3 = this.owner;
                LoginEvent2 loginEvent = (LoginEvent2) obj;
                if (loginEvent instanceof LoginEvent2.LoginButtonClicked) {
                    // A login click hands the event itself to the new ScaLoginAction.
                    scaLoginFragment3.getViewModel().startPolling(new ScaLoginAction(loginEvent));
                } else if (Intrinsics.areEqual(loginEvent, LoginEvent2.LoginEventIdle.INSTANCE)) {
                    // The continue button gets this VIEW intent and no listener, so it carries
                    // no click callback of its own.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://account.finance.example/#/zugangsdaten-vergessen"));
                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                    builder.titleRes = R.string.passwort_sperrung_zurueckgesetzt_title;
                    builder.messageRes = R.string.passwort_sperrung_zurueckgesetzt_text;
                    // Cancel is added by id and label alone, while the continue button is built by
                    // hand so it can carry the view intent.
                    builder.addButtonWithCode(R.id.cancel, R.string.button_cancel);
                    ArrayList<GeneralPurposeDialog.DialogButton> buttons = builder.buttons;
                    GeneralPurposeDialog.DialogButton button = new GeneralPurposeDialog.DialogButton(R.id.continue_button);
                    button.textRes = R.string.login_nutzer_zugangsdaten_vergessen;
                    button.intent = intent;
                    buttons.add(button);
                    // The dialog is shown on the child fragment manager under the tag
                    // "LostPasswordDialog", and the tracking event is sent only after showing it.
                    builder.build().show(scaLoginFragment3.getChildFragmentManager(), "LostPasswordDialog");
                    App.getService(EventTracker.class).trackSimpleEvent("Passwort vergessen");
                }
                return;
            case 3:
                ScaLoginFragment scaLoginFragment4 = this.owner;
                UiState uiState = (UiState) obj;
                // Loading maps to onBackPressed, Empty to a problem-with-login action and Error to
                // the help page; any other state does nothing.
                if (Intrinsics.areEqual(uiState, UiState.Loading.INSTANCE)) {
                    scaLoginFragment4.getViewModel().onBackPressed();
                } else if (Intrinsics.areEqual(uiState, UiState.Empty.INSTANCE)) {
                    scaLoginFragment4.getViewModel().startPolling(new ScaProblemWithLoginAction(scaLoginFragment4));
                } else if (Intrinsics.areEqual(uiState, UiState.Error.INSTANCE)) {
                    AppHelper.openUrl(scaLoginFragment4.requireActivity(), "https://help.finance.example/tag/bestsign");
                }
                return;
            default:
                ScaLoginFragment scaLoginFragment5 = this.owner;
                ApprovalAction event = (ApprovalAction) obj;
                if (Intrinsics.areEqual(event, ApprovalAction.Primary.INSTANCE)) {
                    // Primary starts the lock action built from the fragment.
                    scaLoginFragment5.getViewModel().startPolling(new ScaLockAction(scaLoginFragment5));
                    return;
                } else if (Intrinsics.areEqual(event, ApprovalAction.Secondary.INSTANCE)) {
                    ScaLoginViewModel viewModel = scaLoginFragment5.getViewModel();
                    // Secondary stops the current work: it clears the loading flag, cancels the
                    // polling job if one exists, and then posts the login view with its flag set
                    // to true.
                    viewModel.getLoading().setValue(Boolean.FALSE);
                    Job pollingJob = viewModel.getPollingJob();
                    if (pollingJob != null) {
                        // Passing null gives the job the default cancellation cause.
                        pollingJob.cancel((java.util.concurrent.CancellationException) null);
                    }
                    viewModel.postState(new LoginViewState.PostbankLoginView(true));
                    return;
                }
                return;
        }
    }
}
