/*
 * Click handler for a name input form. The int given at construction chooses which action is
 * posted to the form's events: mode 0 posts a reset action and any other value posts a cancel
 * action.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int ButtonClickListener;
    public final NameInputForm reset;

    public ButtonClickListener(NameInputForm registrationNameInputViewModel, int i) {
        this.ButtonClickListener = i;
        this.reset = registrationNameInputViewModel;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so 1, -1 or any other value falls to the cancel branch.
        switch (this.ButtonClickListener) {
            case 0:
                NameInputForm registrationNameInputViewModel = this.reset;
                // Fails at once if the listener was built with a null form, so no event is posted.
                Intrinsics.checkNotNullParameter(registrationNameInputViewModel, "this$0");
                registrationNameInputViewModel.events.setValue(LoginAction.ResetAction.INSTANCE);
                return;
            default:
                NameInputForm registrationNameInputViewModel2 = this.reset;
                Intrinsics.checkNotNullParameter(registrationNameInputViewModel2, "this$0");
                registrationNameInputViewModel2.events.setValue(LoginAction.CancelAction.INSTANCE);
                return;
        }
    }
}
