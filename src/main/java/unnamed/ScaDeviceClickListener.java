package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import de.welnezo.finanzassistent.features.login.sca.selection.ScaDeviceSelectionActivity;

/**
 * One listener class serves several views. Action 0 triggers the primary action, 1 the secondary
 * action with true, and any other value finishes the activity.
 */
public final class ScaDeviceClickListener implements View.OnClickListener {
    public final int action;
    public final ScaDeviceSelectionActivity activity;

    public ScaDeviceClickListener(ScaDeviceSelectionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any action other than 0 or 1 falls through to finish(), so a new view needs its own
        // case.
        switch (this.action) {
            case 0:
                ScaDeviceSelectionActivity this$0 = this.activity;
                ScaDeviceSelectionActivity.Companion companion = ScaDeviceSelectionActivity.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.getViewModel().onPrimaryAction();
                return;
            case 1:
                ScaDeviceSelectionActivity this$02 = this.activity;
                ScaDeviceSelectionActivity.Companion companion2 = ScaDeviceSelectionActivity.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.getViewModel().onSecondaryAction(true);
                return;
            default:
                ScaDeviceSelectionActivity this$03 = this.activity;
                ScaDeviceSelectionActivity.Companion companion3 = ScaDeviceSelectionActivity.Companion;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.finish();
                return;
        }
    }
}
