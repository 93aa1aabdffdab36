/*
 * Carries an intent sender, an optional fill-in intent, a request code and flags as a Parcelable,
 * so a request can travel inside a Bundle or across processes. CREATOR rebuilds instances through
 * the Parcel constructor, and writeToParcel feeds that constructor. Builder starts from a sender
 * or from a PendingIntent's sender. Its intent, request code and flags keep their defaults of null
 * and zero unless set directly.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class IntentSenderRequest implements Parcelable {
    public final IntentSender intentSender;
    public final Intent intent;
    public final int requestCode;
    public final int flags;

    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new Parcelable.Creator<IntentSenderRequest>() {
        @Override
        public final IntentSenderRequest createFromParcel(Parcel parcel) {
            return new IntentSenderRequest(parcel);
        }

        @Override
        public final IntentSenderRequest[] newArray(int size) {
            // Android uses this to size typed arrays when it reads lists of requests.
            return new IntentSenderRequest[size];
        }
    };

    public IntentSenderRequest(IntentSender intentSender, Intent intent, int requestCode, int flags) {
        this.intentSender = intentSender;
        this.intent = intent;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    /**
     * Zero reports that the parcel holds no special contents such as file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in IntentSenderRequest(Parcel): sender, intent, requestCode, flags.
     * Changing one side alone corrupts unparcelling.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        // The flags parameter is the parcel write flag and is passed on to the nested parcelables.
        // The request's own flags field is written separately as a plain int.
        parcel.writeParcelable(this.intentSender, flags);
        parcel.writeParcelable(this.intent, flags);
        parcel.writeInt(this.requestCode);
        parcel.writeInt(this.flags);
    }

    public IntentSenderRequest(Parcel parcel) {
        // Each nested object is read with its framework class loader, so the types resolve
        // whatever loader this class came from.
        this.intentSender = (IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader());
        this.intent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
        this.requestCode = parcel.readInt();
        this.flags = parcel.readInt();
    }

    public static final class Builder {
        public int flags;
        public Intent intent;
        public IntentSender intentSender;
        public int requestCode;

        public Builder(IntentSender intentSender) {
            this.intentSender = intentSender;
        }

        /**
         * Only the sender is taken from the PendingIntent.
         */
        public Builder(PendingIntent pendingIntent) {
            this(pendingIntent.getIntentSender());
        }
    }
}
