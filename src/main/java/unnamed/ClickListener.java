/*
 * One click listener whose kind picks the action and how owner, first and second are cast: kind 0
 * toggles a teaser, kind 1 submits a password, and any other kind submits a login form. The three
 * objects must match the types cast for the chosen kind, or onClick throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

public final class ClickListener implements View.OnClickListener {

    public final Object owner, first, second;
    public final int kind;

    public ClickListener(final Object owner, final Object first, final Object second, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0:
                final TeaserViewHolder holder = (TeaserViewHolder) this.owner;
                View icon = (ImageView) this.first;
                final TimelineItem.TeaserItem teaserItem = (TimelineItem.TeaserItem) this.second;
                Intrinsics.checkNotNullParameter((Object) holder, "this$0");
                Intrinsics.checkNotNullParameter((Object) teaserItem, "$teaserItem");
                TeaserEvent teaserEvent;
                // The icon's visibility stands for the teaser's state: a GONE icon means
                // collapsed, so the click asks to expand; any other visibility asks to collapse.
                if (((ImageView) icon).getVisibility() == View.GONE) {
                    teaserEvent = new TeaserEvent.TeaserExpand(teaserItem);
                } else {
                    teaserEvent = new TeaserEvent.TeaserCollapse(teaserItem);
                }
                holder.liveState.setValue(teaserEvent);
                break;
            case 1:
                final TextInputLayout inputLayout = (TextInputLayout) this.owner;
                LoginPresenter presenter = (LoginPresenter) this.first;
                final EditText editText = (EditText) this.second;
                Intrinsics.checkNotNullParameter((Object) presenter, "this$0");
                // Acts only while the password field's layout is visible; the typed text is
                // wrapped as an EncryptedString, then the field is emptied, unfocused and given
                // the error tint.
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    presenter.actions.setValue(new AuthAction.PasswordAction(EncryptedString.fromPlainString(editText.getText().toString())));
                    editText.setText((CharSequence) "");
                    editText.clearFocus();
                    EditTextHelperKt.setErrorTint(editText);
                }
                break;
            // Every kind other than 0 and 1 lands here, and the name and pass fields are handed to
            // LoginFormView.submitCredentials.
            default:
                LoginFormView loginFormView = (LoginFormView) owner;
                EditText name = (EditText) first;
                EditText pass = (EditText) second;
                Intrinsics.checkNotNullParameter(loginFormView, "this$0");
                Intrinsics.checkNotNullParameter(name, "$name");
                Intrinsics.checkNotNullParameter(pass, "$pass");

                LoginFormView.submitCredentials(loginFormView, name, pass);
        }
    }
}
