/*
 * Shows one text page of the setup tour. onCreate reads the page index from the "PagePostion"
 * argument and selects the page layout. onRestoreExtraState puts that page's string into the text
 * view; on page 0 it also fades that view to transparent after two seconds. The fragment also
 * exposes a coroutine context on the main dispatcher through ItemProvider.
 */
package de.welnezo.finanzassistent.features.bestsign;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import unnamed.ItemProvider;
import unnamed.ViewUpdater2;

public final class SetupPageFragment extends BaseFragment implements ItemProvider {
    public static final Companion Companion = new Companion(null);

    public final CoroutineContext scope;
    public int pageIndex;

    public SetupPageFragment() {
        // A fresh Job joined with the main dispatcher; getItemData hands out this same context.
        this.scope = JobKt.Job(null).plus(Dispatchers.getMain());
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // If the index is outside 0 to 2 this stays 0, and getString(0) then throws
        // Resources.NotFoundException.
        int contentTextResId = 0;

        TextView setupTextView = (TextView) this.findTypedViewInRoot(R.id.setupTextView);
        switch (pageIndex) {
            case 0:
                // This is the same view as setupTextView; it is given its text below and starts
                // fading after a 2000 ms delay.
                TextView fadingView = (TextView) this.findTypedViewInRoot(R.id.setupTextView);

                ViewPropertyAnimatorCompat animation = ViewCompat.animate(fadingView);
                animation.alpha(0);
                animation.setStartDelay(2000);
                ViewUpdater2 endAction = new ViewUpdater2(fadingView, 2);
                // The end action runs only once the fade to alpha 0 has finished.
                animation.withEndAction(endAction);
                animation.start();

                contentTextResId = R.string.bs_setuptour_1_content;
                break;
            case 1:
                contentTextResId = R.string.bs_setuptour_2_content;
                break;
            case 2:
                contentTextResId = R.string.bs_setuptour_3_content;
                break;
        }

        // Throws if the layout has no view with this id.
        Intrinsics.checkNotNull(setupTextView);
        setupTextView.setText(getString(contentTextResId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        if (args != null) {
            // Without arguments the page index stays 0, the first page.
            pageIndex = args.getInt("PagePostion", 0);
        }

        layoutResId = R.layout.fragment_setup_page;
    }

    @Override
    public CoroutineContext getItemData() {
        return scope;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
