package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.ParcelableListValue;

/** State of the split overview: the booking that was split and the bookings of the split. */
public class SplitTransactionModel implements Parcelable {
    public static final Creator<SplitTransactionModel> CREATOR = new Creator<SplitTransactionModel>() {
        @Override
        public SplitTransactionModel createFromParcel(Parcel in) {
            SplitTransactionModel model = new SplitTransactionModel();
            model.transactionId = in.readLong();
            model.items.readFromParcel(in);
            return model;
        }

        @Override
        public SplitTransactionModel[] newArray(int size) {
            return new SplitTransactionModel[size];
        }
    };

    public long transactionId = -1;
    public final ParcelableListValue<SplitItem> items = new ParcelableListValue<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(transactionId);
        items.writeToParcel(dest);
    }
}
