/*
 * Turns a click into a login UI state on the owning view holder. The click type chosen at
 * construction picks which state is posted to its loginEvents.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class ClickListener2 implements View.OnClickListener {

    public final int clickType;
    public final LoginViewHolder owner;

    public ClickListener2(LoginViewHolder owner, int clickType) {
        this.clickType = clickType;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 posts Loading and 1 posts Empty. Any other value, including negatives, posts
        // Error.
        switch (clickType) {
            case 0:
                LoginViewHolder this_login = this.owner;
                // Throws at click time if the holder was null at construction.
                Intrinsics.checkNotNullParameter(this_login, "this$0");
                this_login.loginEvents.setValue(UiState.Loading.INSTANCE);
                return;
            case 1:
                LoginViewHolder this_login2 = this.owner;
                Intrinsics.checkNotNullParameter(this_login2, "this$0");
                this_login2.loginEvents.setValue(UiState.Empty.INSTANCE);
                return;
            default:
                LoginViewHolder this_login3 = this.owner;
                Intrinsics.checkNotNullParameter(this_login3, "this$0");
                this_login3.loginEvents.setValue(UiState.Error.INSTANCE);
                return;
        }
    }
}
