package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

/**
 * View model of SyncSettingsFragment. syncChecked follows the switch; turning it on while sync is
 * off asks for the user task flow, turning it off while sync is on asks for the warning dialog.
 * syncActive holds the real state. The other values are one-shot events for the fragment.
 */
public class SyncSettingsViewModel implements Parcelable {
    public final BooleanValue syncChecked = new BooleanValue();
    public final BooleanValue syncActive = new BooleanValue();
    public final ParcelableValue<DialogMessage> infoDialog = new ParcelableValue<>();
    public final BooleanValue openUserTaskFlow = new BooleanValue();
    public final BooleanValue locationRequest = new BooleanValue();
    public final BooleanValue openTourFlow = new BooleanValue();
    public final BooleanValue showConfirmDialog = new BooleanValue();
    public final SyncPreferences syncManager = App.get(SyncPreferences.class);

    public SyncSettingsViewModel() {
        syncChecked.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> value) {
                Boolean checked = value.getValue();
                if (checked == null || checked == syncManager.isSyncEnabled()) {
                    return;
                }
                if (checked) {
                    openUserTaskFlow.setValue2(true);
                } else {
                    locationRequest.setValue2(true);
                }
            }
        });
    }

    /**
     * Reads the real sync state into the switch and its text.
     */
    public void refresh() {
        boolean enabled = syncManager.isSyncEnabled();
        syncActive.setValue2(enabled);
        syncChecked.setValue2(enabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        syncChecked.writeToParcel(dest);
        syncActive.writeToParcel(dest);
        infoDialog.writeToParcel(dest);
        openUserTaskFlow.writeToParcel(dest);
        locationRequest.writeToParcel(dest);
        openTourFlow.writeToParcel(dest);
        showConfirmDialog.writeToParcel(dest);
    }

    public static final Creator<SyncSettingsViewModel> CREATOR = new Creator<SyncSettingsViewModel>() {
        @Override
        public SyncSettingsViewModel createFromParcel(Parcel source) {
            SyncSettingsViewModel model = new SyncSettingsViewModel();
            model.syncChecked.readFromParcel(source);
            model.syncActive.readFromParcel(source);
            model.infoDialog.readFromParcel(source);
            model.openUserTaskFlow.readFromParcel(source);
            model.locationRequest.readFromParcel(source);
            model.openTourFlow.readFromParcel(source);
            model.showConfirmDialog.readFromParcel(source);
            return model;
        }

        @Override
        public SyncSettingsViewModel[] newArray(int size) {
            return new SyncSettingsViewModel[size];
        }
    };
}
