/*
 * Parcelable settings model that mirrors the Boolean urgent and sepaDebit values of a
 * StandingOrderModel as 0/1 IntegerValue flags in both directions, and builds three label lists
 * from string resources. Only the StandingOrderModel travels through a Parcel; labels and
 * listeners are recreated by the constructor, which CREATOR also uses.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettings implements Parcelable {
    public final StandingOrderModel settingsValues = new StandingOrderModel();
    public final IntegerValue flagOne = new IntegerValue();
    public final IntegerValue flagTwo = new IntegerValue();
    public final transient List<String> labelsOne = new ArrayList<>();
    public final transient List<String> labelsTwo = new ArrayList<>();
    public final transient List<String> labelsThree = new ArrayList<>();

    public NotificationSettings() {
        // Reads resources from App.instance, so the application object must be set up before any
        // instance is created, including one created from a Parcel.
        Resources r = App.instance.getResources();
        labelsOne.clear();
        labelsOne.add(r.getString(R.string.notify_trigger_immediately));
        labelsOne.add(r.getString(R.string.notify_trigger_daily));
        labelsOne.add(r.getString(R.string.notify_trigger_weekly));
        labelsOne.add(r.getString(R.string.notify_trigger_monthly));
        labelsOne.add(r.getString(R.string.notify_trigger_yearly));
        labelsOne.add(r.getString(R.string.notify_trigger_never));

        // The six trigger labels are matched to SubscriptionPeriod by count only; adding a period
        // without a label, or a label without a period, makes construction throw.
        if (labelsOne.size() != SubscriptionPeriod.values().length) {
            throw new IllegalStateException("should be the same size!");
        }

        labelsTwo.add(r.getString(R.string.label_activate));
        labelsTwo.add(r.getString(R.string.label_deactivate));

        labelsThree.add(r.getString(R.string.notify_wcm_timing));
        labelsThree.add(r.getString(R.string.notify_wcm_impact));

        settingsValues.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Void>() {
            @Override
            public void onValueChanged(BindableValue<Void> observable) {
                // A missing (null) value counts as false, so the flag becomes 0.
                NotificationSettings.this.flagOne.setValue2(ObjectUtils2.booleanOrDefault(settingsValues.urgent.getValue(), false) ? 1 : 0);
                NotificationSettings.this.flagTwo.setValue2(ObjectUtils2.booleanOrDefault(settingsValues.sepaDebit.getValue(), false) ? 1 : 0);
            }
        });
        flagOne.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> observable) {
                // Only exactly 1 sets urgent to true; 0, 2 or null all give false.
                settingsValues.urgent.setValue2(ObjectUtils2.intOrDefault(observable.getValue(), 0) == 1);
            }
        });
        flagTwo.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> observable) {
                settingsValues.sepaDebit.setValue2(ObjectUtils2.intOrDefault(observable.getValue(), 0) == 1);
            }
        });
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only settingsValues; flagOne, flagTwo and the labels are not written.
        this.settingsValues.writeToParcel(dest);
    }

    public static final Creator<NotificationSettings> CREATOR = new Creator<NotificationSettings>() {
        @Override
        public NotificationSettings createFromParcel(Parcel source) {
            // Using the constructor gives the restored object fresh labels and the same listeners
            // before the stored values are read back.
            NotificationSettings n = new NotificationSettings();
            n.settingsValues.readFromParcel(source);
            return n;
        }

        @Override
        public NotificationSettings[] newArray(int size) {
            return new NotificationSettings[size];
        }
    };
}
