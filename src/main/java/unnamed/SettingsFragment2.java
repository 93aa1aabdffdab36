/*
 * Settings screen with two checkboxes that mirror the static auto and pay flags of
 * CashMachineStore. onCreate configures the fragment's layout, title and options menu.
 * onRestoreExtraState finds the boxes, copies the stored flags into them and only then attaches
 * listeners. Each listener writes its box's state to the static flag, saves it to preferences, and
 * calls finishWithResult with RESULT_OK and then finishHost.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.welnezo.finanzassistent.core.BaseFragment;

public class SettingsFragment2 extends BaseFragment implements Labeled {

    public CheckBox checkBoxAuto;
    public CheckBox checkBoxPay;

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        final int CHECK_BOX_AUTO = R.id.checkBoxAuto;
        this.checkBoxAuto = (CheckBox) this.findTypedViewInRoot(CHECK_BOX_AUTO);
        final int CHECK_BOX_PAY = R.id.checkBoxPay;
        this.checkBoxPay = (CheckBox) this.findTypedViewInRoot(CHECK_BOX_PAY);
        // The boxes are set before their listeners exist, so restoring the stored values triggers
        // no save or finish.
        final boolean SEARCH_AUTO = CashMachineStore.isAutoSearch();
        this.checkBoxAuto.setChecked(SEARCH_AUTO);
        final boolean SEARCH_PAY = CashMachineStore.isPayEnabled();
        this.checkBoxPay.setChecked(SEARCH_PAY);

        this.checkBoxAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the box itself, which holds the same value as the isChecked argument.
                final boolean IS_CHECKED = SettingsFragment2.this.checkBoxAuto.isChecked();
                CashMachineStore.auto = IS_CHECKED;
                // The static field is assigned first because putBoolean reads it back. apply makes
                // the value visible in memory at once and writes it to disk later.
                CashMachineStore.getPrefs().edit().putBoolean("auto", CashMachineStore.auto).apply();
                // Every change, on or off, ends with RESULT_OK and no data, followed by
                // finishHost.
                SettingsFragment2.this.finishWithResult(Activity.RESULT_OK, null);
                SettingsFragment2.this.finishHost();
            }
        });
        this.checkBoxPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final boolean IS_CHECKED = SettingsFragment2.this.checkBoxPay.isChecked();
                CashMachineStore.pay = IS_CHECKED;
                CashMachineStore.getPrefs().edit().putBoolean("pay", CashMachineStore.pay).apply();
                // Same sequence as the auto box, but for the pay flag and its pay key.
                SettingsFragment2.this.finishWithResult(Activity.RESULT_OK, null);
                SettingsFragment2.this.finishHost();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.enabled = false;
        this.setHasOptionsMenu(true);
        this.layoutResId = R.layout.preview_settings;
        this.setTitleRes(R.string.settings_bs_title);
    }
}
