/*
 * Shows a confirmation screen whose view model carries the SessionData taken from the fragment
 * arguments, and closes its host with a result code chosen by the user. The buttons and the back
 * key write a result code into the view model: 2 for "let's go" or back, 1 for log out. They then
 * set closeRequested to true. The binder observing closeRequested resets the flag, returns
 * resultCode and resultData through finishWithResult when a code is set, and finishes the host.
 * createViewModel must run before isEnabled2, because isEnabled2 reads the session data that
 * createViewModel stores.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.util.Objects;

public class ConfirmationFragment extends BaseFragment {
    public static final String TAG = ConfirmationFragment.class.getSimpleName();
    /**
     * Argument key under which createViewModel expects the SessionData parcelable.
     */
    public static final String EXTRA_DATA_KEY = Strings.concat(TAG, ".extraData");
    public ConfirmationViewModel viewModel;

    @Override
    public Parcelable createViewModel() {
        this.viewModel = new ConfirmationViewModel();
        // The arguments must contain SessionData under this key, because isEnabled2 dereferences
        // the stored value without a null check.
        SessionData sessionData = getArguments().getParcelable(EXTRA_DATA_KEY);
        this.viewModel.sessionData.setValue2(sessionData);
        return this.viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutResId = R.layout.activity_confirmation;
    }

    @Override
    public boolean isEnabled2() {
        return this.viewModel.sessionData.getValue2().isFlowFour();
    }

    @Override
    public void onBindViewModel(UiBinder uiBinder) {
        // The field is re-read from the base class, because the base class may hold a different
        // instance from the one made in createViewModel.
        this.viewModel = (ConfirmationViewModel) super.viewModel;
        uiBinder.builder(this.viewModel.closeRequested, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object transferExecuted) {
                // A null value counts as false, so only an explicit true closes the screen.
                if (ObjectUtils2.valueOrDefault((Boolean) transferExecuted, false)) {
                    int logLevel = LogConfig.level;
                    // The flag is cleared before any other step, so a true value delivered again
                    // does not finish the host a second time.
                    viewModel.closeRequested.setValue2(false);
                    viewModel = getViewModel();
                    Integer resultCode = viewModel.resultCode.getValue();
                    SessionData sessionData = (SessionData) viewModel.resultData.getValue();
                    // Without a result code the host is still finished, only without a result
                    // intent; the buttons and the back key always set a code before requesting the
                    // close.
                    if (resultCode != null) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("extraData", sessionData);
                        finishWithResult(resultCode, returnIntent);
                    }
                    finishHost();
                }
            }
        }).readOnly().build();
    }

    @Override
    public boolean onBackPressed() {
        ConfirmationViewModel viewModel = this.viewModel;
        Objects.requireNonNull(viewModel);
        int logLevel = LogConfig.level;
        // Back is handled like "let's go": code 2, then a close request. Returning true tells the
        // caller that the event is consumed.
        viewModel.resultCode.setValue2(2);
        viewModel.closeRequested.setValue2(true);
        return true;
    }

    @Override
    public void onRestoreExtraState(Bundle savedState) {
        this.viewModel = (ConfirmationViewModel) super.viewModel;
        View btnLetsGo = this.findViewInRoot(R.id.btnLetsGo);
        TextView btnLogOut = (TextView) this.findViewInRoot(R.id.btnLogOut);

        // When started from settings, "let's go" is hidden and the log-out button is stretched to
        // full width and relabelled as back. It still sends code 1.
        boolean isFromSettings = getArguments().getBoolean("EXTRA_HAS_STARTED_FROM_SETTINGS", false);
        if (isFromSettings) {
            btnLetsGo.setVisibility(View.GONE);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btnLogOut.getLayoutParams();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            btnLogOut.setText(this.getString(R.string.meta_back));
        }

        btnLetsGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmationViewModel viewModel = ConfirmationFragment.this.viewModel;
                Objects.requireNonNull(viewModel);
                int logLevel = LogConfig.level;
                viewModel.resultCode.setValue2(2);
                viewModel.closeRequested.setValue2(true);
            }
        });

        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmationViewModel viewModel = ConfirmationFragment.this.viewModel;
                Objects.requireNonNull(viewModel);
                int logLevel = LogConfig.level;
                viewModel.resultCode.setValue2(1);
                viewModel.closeRequested.setValue2(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresher runs on each resume; getViewModel fills the field from the base class if
        // it is still null.
        this.viewModel = getViewModel();
        this.viewModel.refresher.refresh();
    }

    /**
     * Lazily takes the view model from the base class, so callbacks work even if the field has not
     * been set yet.
     */
    private ConfirmationViewModel getViewModel() {
        if (this.viewModel == null) {
            this.viewModel = (ConfirmationViewModel) super.viewModel;
        }
        return this.viewModel;
    }
}
