package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The error a sync step ends with: an optional title and the message shown to the user. It goes
 * back to the opener of SyncProgressFragment under "extraError", and UserFlowFragment passes the
 * message on.
 */
public class DialogMessage implements Parcelable {
    public final String title;
    public final String message;

    public DialogMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
    }

    public static final Creator<DialogMessage> CREATOR = new Creator<DialogMessage>() {
        @Override
        public DialogMessage createFromParcel(Parcel in) {
            return new DialogMessage(in.readString(), in.readString());
        }

        @Override
        public DialogMessage[] newArray(int size) {
            return new DialogMessage[size];
        }
    };
}
