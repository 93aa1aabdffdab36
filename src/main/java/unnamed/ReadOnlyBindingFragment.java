/*
 * A fragment with no view of its own (inflateContentView returns null). It watches three values of
 * its FormValueHolder view model and reports to a waiting host listener when one of them fires.
 * The view model is created from the EXTRA_DATA argument and taken again from the base class on
 * restore, binding and resume. Each adapter acts only on non-empty text or a true flag. It first
 * resets the value to null. If pendingCallback is set, it then removes this fragment through the
 * host, passes the result to the host's ScreenModel and clears pendingCallback.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

public class ReadOnlyBindingFragment extends BaseFragment {

    public static final String TAG = ReadOnlyBindingFragment.class.getSimpleName();

    /**
     * Bundle key under which createViewModel reads the SessionData argument.
     */
    public static final String EXTRA_DATA = SqlStatementExecutor.concat(TAG, ".extraData");

    public FormValueHolder viewModel;

    public PendingCallback pendingCallback;

    @Override
    public boolean isEnabled2() {
        // Derived from the SessionData that createViewModel stores in mainValue.
        return this.viewModel.mainValue.getValue2().isFlowFour();
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup group) {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Parcelable createViewModel() {
        this.viewModel = new FormValueHolder();
        // Requires the fragment's arguments to carry a SessionData under EXTRA_DATA.
        SessionData sessionData = getArguments().getParcelable(EXTRA_DATA);
        this.viewModel.mainValue.setValue2(sessionData);
        return this.viewModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the base class's view model when this field has not been set yet, so
        // dispatchState has a model to work on.
        if (this.viewModel == null) {
            this.viewModel = (FormValueHolder) super.viewModel;
        }
        this.viewModel.binder.dispatchState();
    }

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        this.viewModel = (FormValueHolder) super.viewModel;
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        // Taken again from the base class so the bindings attach to the model the base actually
        // keeps.
        this.viewModel = (FormValueHolder) super.viewModel;
        binder.builder(this.viewModel.textValue, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                String text = (String) value;
                if (!TextUtils.isEmpty(text)) {
                    int logLevel = LogConfig.level;
                    // Resetting to null consumes the event; a null or empty value is then ignored
                    // by the check above.
                    ReadOnlyBindingFragment.this.viewModel.textValue.setValue2((String) null);
                    if (ReadOnlyBindingFragment.this.pendingCallback != null) {
                        // pendingCallback must be a FlowHostFragment.ReadOnlyBindingListener. Any other
                        // implementation fails this cast.
                        FlowHostFragment.ReadOnlyBindingListener listener = (FlowHostFragment.ReadOnlyBindingListener) ReadOnlyBindingFragment.this.pendingCallback;
                        listener.flowHostFragment.removeFragment(FlowHostFragment.readOnlyBindingFragmentTag);
                        ScreenModel screenModel = listener.viewModel;
                        // The text is stored as the ScreenModel's last device id, and the
                        // sync-conflict flag is raised.
                        screenModel.lastDeviceId.setValue2(text);
                        screenModel.showSyncConflict.setValue2(true);
                        // Cleared so later events find no listener until a new callback is set.
                        ReadOnlyBindingFragment.this.pendingCallback = null;
                    }
                }
            }
        }).readOnly().build();
        binder.builder(this.viewModel.flagValue, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                Boolean flag = (Boolean) value;
                if (ObjectUtils2.valueOrDefault(flag, false)) {
                    int logLevel = LogConfig.level;
                    ReadOnlyBindingFragment.this.viewModel.flagValue.setValue2((Boolean) null);
                    if (ReadOnlyBindingFragment.this.pendingCallback != null) {
                        FlowHostFragment.ReadOnlyBindingListener listener = (FlowHostFragment.ReadOnlyBindingListener)ReadOnlyBindingFragment.this.pendingCallback;
                        listener.flowHostFragment.removeFragment(FlowHostFragment.readOnlyBindingFragmentTag);
                        // A true flagValue confirms the host's view model, while enabledValue
                        // below cancels it.
                        listener.viewModel.confirm();
                        ReadOnlyBindingFragment.this.pendingCallback = null;
                    }
                }
            }
        }).readOnly().build();
        binder.builder(this.viewModel.enabledValue, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object value) {
                Boolean flag = (Boolean) value;
                if (ObjectUtils2.valueOrDefault(flag, false)) {
                    int logLevel = LogConfig.level;
                    ReadOnlyBindingFragment.this.viewModel.enabledValue.setValue2((Boolean) null);
                    if (ReadOnlyBindingFragment.this.pendingCallback != null) {
                        FlowHostFragment.ReadOnlyBindingListener listener = (FlowHostFragment.ReadOnlyBindingListener) ReadOnlyBindingFragment.this.pendingCallback;
                        listener.flowHostFragment.removeFragment(FlowHostFragment.readOnlyBindingFragmentTag);
                        listener.viewModel.cancel();
                        ReadOnlyBindingFragment.this.pendingCallback = null;
                    }
                }
            }
        }).readOnly().build();
    }

    /**
     * Declares no methods; implementations are used only through the cast in the adapters.
     */
    public interface PendingCallback {
    }
}
