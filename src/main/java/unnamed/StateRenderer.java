/*
 * Renders each AuthResult value this observer receives onto a fixed set of form views captured at
 * construction. onChanged dispatches by type: the owner-name, device-name, reset, login-error,
 * warning and empty states each show, hide or fill their own subset of views and may set the
 * action button. Any other value, including null, changes nothing. Views a branch does not touch
 * keep whatever the previous state left.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class StateRenderer implements androidx.lifecycle.Observer<Object> {
    public final TextView headerText;
    public final NameInputForm owner;
    public final TextView messageText;
    public final View progressContainer;
    public final TextView statusText;
    public final TextView errorContainer;
    public final TextInputLayout passwordLayout;
    public final View passwordGroup;
    public final TextView helperText;
    public final TextView errorText;
    public final TextView infoText;
    public final Button actionButton;
    public final EditText passwordInput;

    public StateRenderer(TextView headerText, NameInputForm owner, TextView messageText, View progressContainer, TextView statusText, TextView errorContainer, TextInputLayout passwordLayout, View passwordGroup, TextView helperText, TextView errorText, TextView infoText, Button actionButton, EditText passwordInput) {
        this.headerText = headerText;
        this.owner = owner;
        this.messageText = messageText;
        this.progressContainer = progressContainer;
        this.statusText = statusText;
        this.errorContainer = errorContainer;
        this.passwordLayout = passwordLayout;
        this.passwordGroup = passwordGroup;
        this.helperText = helperText;
        this.errorText = errorText;
        this.infoText = infoText;
        this.actionButton = actionButton;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onChanged(Object obj) {
        // Copies fields into locals; behaviour is the same as using the fields directly.
        TextView headerText = this.headerText;
        NameInputForm owner = this.owner;
        TextView messageText = this.messageText;
        View progressContainer = this.progressContainer;
        TextView statusText = this.statusText;
        TextView errorContainer = this.errorContainer;
        TextInputLayout passwordLayout = this.passwordLayout;
        View passwordGroup = this.passwordGroup;
        TextView helperText = this.helperText;
        TextView errorText = this.errorText;
        TextView infoText = this.infoText;
        Button actionButton = this.actionButton;
        EditText passwordInput = this.passwordInput;
        // A non-null value that is not an AuthResult throws ClassCastException here.
        AuthResult authResult = (AuthResult) obj;
        // Throws if owner was null at construction, before any view is touched.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (authResult instanceof AuthResult.OwnerName) {
            AuthResult.OwnerName ownerName = (AuthResult.OwnerName) authResult;
            // The header changes only once the initial import is completed; otherwise it keeps its
            // current text. The name is always shown.
            if (ownerName.isInitialImportCompleted) {
                headerText.setText(owner.rootView.getContext().getString(2131820637));
            }
            messageText.setText(ownerName.name);
        } else if (authResult instanceof AuthResult.BestSignDeviceName) {
            // Device-name state: the progress and status views and errorContainer are shown. The
            // password layout and group and the helper, error and info texts are hidden, and the
            // button is enabled.
            progressContainer.setVisibility(View.VISIBLE);
            statusText.setText(((AuthResult.BestSignDeviceName) authResult).name);
            errorContainer.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            passwordGroup.setVisibility(View.GONE);
            helperText.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);
            actionButton.setText(2131821598);
            actionButton.setEnabled(true);
        } else if (Intrinsics.areEqual(authResult, AuthResult.Reset.INSTANCE)) {
            passwordLayout.setVisibility(View.VISIBLE);
            helperText.setVisibility(View.VISIBLE);
            passwordGroup.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);
            passwordInput.setText("");
            actionButton.setText(2131821603);
            actionButton.setEnabled(false);
        } else if (authResult instanceof AuthResult.LoginError) {
            AuthResult.LoginError loginError = (AuthResult.LoginError) authResult;
            // An empty message clears the field error, hides the error and info texts and
            // re-enables the button. A non-empty one shows the message but leaves the button's
            // enabled state unchanged.
            if (loginError.message.length() == 0) {
                passwordInput.setError(null);
                EditTextHelperKt.setErrorTint(passwordInput);
                errorText.setText("");
                errorText.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                actionButton.setEnabled(true);
            } else {
                // Throws if passwordInput is null, before the tint changes.
                Intrinsics.checkNotNullExpressionValue(passwordInput, "edtPassword");
                EditTextHelperKt.setNormalTint(passwordInput);
                errorText.setText(loginError.message);
                errorText.setVisibility(View.VISIBLE);
            }
        } else if (authResult instanceof AuthResult.Warn) {
            // A warning only reveals and fills infoText; all other views stay as they were.
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(((AuthResult.Warn) authResult).message);
        } else if (Intrinsics.areEqual(authResult, AuthResult.Empty.INSTANCE)) {
            // Empty matches the device-name layout, but takes its status text from a resource and
            // leaves errorText and infoText untouched.
            passwordGroup.setVisibility(View.GONE);
            helperText.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            errorContainer.setVisibility(View.VISIBLE);
            statusText.setText(statusText.getContext().getString(2131821600));
            actionButton.setText(2131821598);
            actionButton.setEnabled(true);
        }
    }
}
