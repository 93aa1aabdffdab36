package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Maps each AuthResult onto the form's views. Each state changes only the views it names, so the
 * others keep what earlier states set.
 */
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

    public StateRenderer(TextView textView, NameInputForm nameInputForm, TextView textView2, View view, TextView textView3, TextView textView4, TextInputLayout textInputLayout, View view2, TextView textView5, TextView textView6, TextView textView7, Button button, EditText editText) {
        this.headerText = textView;
        this.owner = nameInputForm;
        this.messageText = textView2;
        this.progressContainer = view;
        this.statusText = textView3;
        this.errorContainer = textView4;
        this.passwordLayout = textInputLayout;
        this.passwordGroup = view2;
        this.helperText = textView5;
        this.errorText = textView6;
        this.infoText = textView7;
        this.actionButton = button;
        this.passwordInput = editText;
    }

    @Override
    public final void onChanged(Object obj) {
        TextView textView = this.headerText;
        NameInputForm nameInputForm = this.owner;
        TextView textView2 = this.messageText;
        View view = this.progressContainer;
        TextView textView3 = this.statusText;
        TextView textView4 = this.errorContainer;
        TextInputLayout textInputLayout = this.passwordLayout;
        View view2 = this.passwordGroup;
        TextView textView5 = this.helperText;
        TextView textView6 = this.errorText;
        TextView textView7 = this.infoText;
        Button button = this.actionButton;
        EditText editText = this.passwordInput;
        AuthResult authResult = (AuthResult) obj;
        // Throws if the owning form is null.
        Intrinsics.checkNotNullParameter(nameInputForm, "this$0");
        if (authResult instanceof AuthResult.OwnerName) {
            AuthResult.OwnerName ownerName = (AuthResult.OwnerName) authResult;
            // The header changes only once the initial import has completed; otherwise the
            // previous header stays.
            if (ownerName.isInitialImportCompleted) {
                textView.setText(nameInputForm.rootView.getContext().getString(2131820637));
            }
            textView2.setText(ownerName.name);
        } else if (authResult instanceof AuthResult.BestSignDeviceName) {
            // Shows the device name, hides password entry and messages, and enables the button.
            view.setVisibility(View.VISIBLE);
            textView3.setText(((AuthResult.BestSignDeviceName) authResult).name);
            textView4.setVisibility(View.VISIBLE);
            textInputLayout.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
            textView6.setVisibility(View.GONE);
            textView7.setVisibility(View.GONE);
            button.setText(2131821598);
            button.setEnabled(true);
        } else if (Intrinsics.areEqual(authResult, AuthResult.Reset.INSTANCE)) {
            textInputLayout.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            textView6.setVisibility(View.GONE);
            textView7.setVisibility(View.GONE);
            editText.setText("");
            button.setText(2131821603);
            button.setEnabled(false);
        } else if (authResult instanceof AuthResult.LoginError) {
            AuthResult.LoginError loginError = (AuthResult.LoginError) authResult;
            // An empty message clears the error state and re-enables the button. A non-empty
            // message is shown without touching the button.
            if (loginError.message.length() == 0) {
                editText.setError(null);
                EditTextHelperKt.setErrorTint(editText);
                textView6.setText("");
                textView6.setVisibility(View.GONE);
                textView7.setVisibility(View.GONE);
                button.setEnabled(true);
            } else {
                Intrinsics.checkNotNullExpressionValue(editText, "edtPassword");
                EditTextHelperKt.setNormalTint(editText);
                textView6.setText(loginError.message);
                textView6.setVisibility(View.VISIBLE);
            }
        } else if (authResult instanceof AuthResult.Warn) {
            // Warn only shows its message; every other view stays as it was.
            textView7.setVisibility(View.VISIBLE);
            textView7.setText(((AuthResult.Warn) authResult).message);
        } else if (Intrinsics.areEqual(authResult, AuthResult.Empty.INSTANCE)) {
            // Like the device-name state, but with a fixed status text.
            view2.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            textView3.setText(textView3.getContext().getString(2131821600));
            button.setText(2131821598);
            button.setEnabled(true);
        }
    }
}
