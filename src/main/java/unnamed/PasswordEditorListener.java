/*
 * Handles the keyboard action key on the password field of a LoginFormView. Only the Go action
 * calls LoginFormView.submitCredentials with the captured name and password fields, and the
 * listener then returns true so the action counts as handled.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class PasswordEditorListener implements TextView.OnEditorActionListener {
    public final EditText $name;
    public final EditText $pass;
    public final LoginFormView this$0;

    public PasswordEditorListener(LoginFormView loginFormView, EditText nameField, EditText passField) {
        this.this$0 = loginFormView;
        this.$name = nameField;
        this.$pass = passField;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        LoginFormView loginFormView = this.this$0;
        EditText nameField = this.$name;
        EditText passField = this.$pass;
        Intrinsics.checkNotNullParameter(loginFormView, "this$0");
        Intrinsics.checkNotNullParameter(nameField, "$name");
        Intrinsics.checkNotNullParameter(passField, "$pass");
        // Any other action returns false, so the TextView applies its default behaviour for that
        // key.
        if (actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        LoginFormView.submitCredentials(loginFormView, nameField, passField);
        return true;
    }
}
