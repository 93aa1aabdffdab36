package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DateValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

/**
 * The schedule of a transfer: first execution date, interval and the two order flags. Edited by
 * StandingOrderEditFragment and handed back to TransferModel as a parcelable.
 */
public class StandingOrderModel extends ViewModelValue implements Parcelable {
    public static final Creator<StandingOrderModel> CREATOR = new Creator<StandingOrderModel>() {
        @Override
        public StandingOrderModel createFromParcel(Parcel in) {
            StandingOrderModel model = new StandingOrderModel();
            model.readFromParcel(in);
            return model;
        }

        @Override
        public StandingOrderModel[] newArray(int size) {
            return new StandingOrderModel[size];
        }
    };

    public final DateValue executionDate = new DateValue();
    public final EnumValue<SubscriptionPeriod> subscriptionPeriod = new EnumValue<>(SubscriptionPeriod.class);
    public final BooleanValue urgent = new BooleanValue();
    public final BooleanValue sepaDebit = new BooleanValue();

    public StandingOrderModel() {
        registerSubValue(executionDate);
        registerSubValue(subscriptionPeriod);
        registerSubValue(urgent);
        registerSubValue(sepaDebit);
    }

    public void copyFrom(StandingOrderModel other) {
        beginUpdates();
        executionDate.setValue2(other.executionDate.getValue());
        subscriptionPeriod.setValue2(other.subscriptionPeriod.getValue());
        urgent.setValue2(other.urgent.getValue());
        sepaDebit.setValue2(other.sepaDebit.getValue());
        updatesFinished();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcel(dest);
    }
}
