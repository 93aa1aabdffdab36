package unnamed;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Push notifications on or off (the settings' notifications row): one switch that shows the stored consent
 * and hands each change to the push work flow.
 */
public class GammaPushSettingsFragment extends BaseFragment {
    public static final int DEFAULT_CODE = 0;

    public AccountViewModel consentViewModel;

    public AccountViewModel getViewModel() {
        return consentViewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consentViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        layoutResId = R.layout.fragment_push_settings;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        setTitleRes(R.string.push_settings_title);
        final SwitchCompat consentSwitch = findTypedViewInRoot(R.id.push_settings_switch);
        consentViewModel.hasBalance.observe(this, consentSwitch::setChecked);
        consentSwitch.setOnClickListener(new ClickHandler(this, consentSwitch, 11));
    }
}
