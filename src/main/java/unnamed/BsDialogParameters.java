package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The message the BestSign authorization shows for an order.
 */
public class BsDialogParameters implements Parcelable {
    public static class Builder {
        public String message;
    }

    public final String message;
    public final Parcelable extra;

    public BsDialogParameters(Builder builder, Parcelable extra) {
        this.message = builder.message;
        this.extra = extra;
    }

    public BsDialogParameters(Parcel in) {
        message = in.readString();
        extra = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(extra, flags);
    }

    public static final Creator<BsDialogParameters> CREATOR = new Creator<BsDialogParameters>() {
        @Override
        public BsDialogParameters createFromParcel(Parcel in) {
            return new BsDialogParameters(in);
        }

        @Override
        public BsDialogParameters[] newArray(int size) {
            return new BsDialogParameters[size];
        }
    };
}
