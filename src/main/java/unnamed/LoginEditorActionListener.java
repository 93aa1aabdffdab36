/*
 * Reports to the editor whether an IME action was handled. Only the GO action returns true and is
 * consumed; every other action is left to the view's default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.welnezo.finanzassistent.widgets.LoginUserPassView;

import java.util.Objects;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginUserPassView loginView;

    public LoginEditorActionListener(LoginUserPassView loginUserPassView) {
        this.loginView = loginUserPassView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        LoginUserPassView loginUserPassView = this.loginView;
        int i2 = LoginUserPassView.DEFAULT_STATE;
        Objects.requireNonNull(loginUserPassView);
        return actionId == EditorInfo.IME_ACTION_GO;
    }
}
