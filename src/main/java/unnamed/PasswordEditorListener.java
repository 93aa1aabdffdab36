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

    public PasswordEditorListener(LoginFormView loginFormView, EditText editText, EditText editText2) {
        this.this$0 = loginFormView;
        this.$name = editText;
        this.$pass = editText2;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        LoginFormView loginFormView = this.this$0;
        EditText editText = this.$name;
        EditText editText2 = this.$pass;
        Intrinsics.checkNotNullParameter(loginFormView, "this$0");
        Intrinsics.checkNotNullParameter(editText, "$name");
        Intrinsics.checkNotNullParameter(editText2, "$pass");
        // Only editor action 2 submits. Returning false for any other action leaves it to default
        // handling.
        if (i != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        LoginFormView.submitCredentials(loginFormView, editText, editText2);
        return true;
    }
}
