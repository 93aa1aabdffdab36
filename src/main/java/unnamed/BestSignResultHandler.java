/*
 * Handles two results for a SettingsFragment in one consumer, chosen by the action passed in.
 * Action 0 receives a Resettable and puts the BestSign view into its loading state. Any other
 * action receives a Throwable, ends loading with the error flag set, and sends the BestSign
 * navigation back to ScreenState.ModeOne. Both paths need bestsignView and bestsignProgress set on
 * the fragment. If either is null, the handler throws Kotlin's uninitialized-property exception
 * naming the missing property instead of returning.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ProgressBar;

import de.welnezo.finanzassistent.features.bestsign.inapp.BestSignViewNavigation;

public final class BestSignResultHandler implements ThrowingConsumer2 {
    public final int action;
    public final SettingsFragment fragment;

    public BestSignResultHandler(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.fragment = settingsFragment;
    }

    @Override
    public final void accept(Object obj) {
        // Every action value other than 0 falls into the error branch, so the Resettable case must
        // use exactly 0.
        switch (this.action) {
            case 0:
                SettingsFragment this$0 = this.fragment;
                Resettable disposable = (Resettable) obj;
                int i = SettingsFragment.ZERO;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                View view = this$0.bestsignView;
                if (view != null) {
                    ProgressBar bestsignProgress = this$0.bestsignProgress;
                    if (bestsignProgress != null) {
                        // The flags true, false mean loading on and no error; the error branch
                        // below passes false, true instead.
                        this$0.setLoadingState(view, bestsignProgress, true, false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("bestsignProgressView");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("bestsignView");
                throw null;
            default:
                SettingsFragment this$02 = this.fragment;
                Throwable th = (Throwable) obj;
                int i2 = SettingsFragment.ZERO;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                View view2 = this$02.bestsignView;
                if (view2 != null) {
                    ProgressBar progressBar = this$02.bestsignProgress;
                    if (progressBar != null) {
                        this$02.setLoadingState(view2, progressBar, false, true);
                        int logLevel = Constants2.logLevel;
                        BestSignViewNavigation bestSignViewNavigation = this$02.bestSignNavigation;
                        if (bestSignViewNavigation != null) {
                            // bestSignNavigation must be initialized as well. If it is not, the
                            // exception is thrown after the loading state has already been
                            // cleared.
                            bestSignViewNavigation.handleEntryPoint(ScreenState.ModeOne.INSTANCE);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("bestSignViewNavigation");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("bestsignProgressView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("bestsignView");
                throw null;
        }
    }
}
