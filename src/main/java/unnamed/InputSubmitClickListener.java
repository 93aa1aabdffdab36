/*
 * Handles clicks on a login form's submit control, choosing among three outcomes. When the input
 * layout is visible, the typed text is wrapped with EncryptedString.fromPlainString and posted as
 * a ReLoginAction, and the field and message are reset. Otherwise the label's text decides whether
 * to show a message or post a DismissAction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class InputSubmitClickListener implements View.OnClickListener {
    public final TextInputLayout inputLayout;
    public final NameInputForm presenter;
    public final EditText editText;
    public final TextView messageView;
    public final TextView labelView;

    @Override
    public final void onClick(View view) {
        LinearLayout linearLayout = this.inputLayout;
        NameInputForm nameInputForm = this.presenter;
        EditText editText = this.editText;
        TextView messageView = this.messageView;
        TextView labelView = this.labelView;
        Intrinsics.checkNotNullParameter(nameInputForm, "this$0");
        // The ReLoginAction already holds the wrapped value, so the field can be emptied and
        // unfocused right after posting.
        if (linearLayout.getVisibility() == View.VISIBLE) {
            nameInputForm.events.setValue(new LoginAction.ReLoginAction(EncryptedString.fromPlainString(editText.getText().toString())));
            editText.setText("");
            editText.clearFocus();
            messageView.setVisibility(View.GONE);
            return;
        }
        // A label reading the continue-as-submit string shows the message view with another string
        // resource and posts nothing.
        if (Intrinsics.areEqual(labelView.getText(), labelView.getContext().getString(R.string.app_start_login_continue_as_submit))) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageView.getContext().getString(2131821601));
        } else {
            messageView.setVisibility(View.GONE);
            nameInputForm.events.setValue(LoginAction.DismissAction.INSTANCE);
        }
    }

    public InputSubmitClickListener(TextInputLayout textInputLayout, NameInputForm nameInputForm, EditText editText, TextView messageView, TextView labelView) {
        this.inputLayout = textInputLayout;
        this.presenter = nameInputForm;
        this.editText = editText;
        this.messageView = messageView;
        this.labelView = labelView;
    }
}
