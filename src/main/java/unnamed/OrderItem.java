/*
 * Parcelable value holding a title, a subtitle, an AuthType status and a creation date.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.Order;

import java.util.Date;

public class OrderItem implements Parcelable {

    public final String title;
    public final String subtitle;
    public final AuthType status;
    public Date createdAt;

    public OrderItem(String title, String subtitle, AuthType status, Date createdAt) {
        this.title = title;
        this.subtitle = subtitle;
        this.status = status;
        this.createdAt = createdAt;
    }

    /**
     * False for a null order or one without a handle; this item's own fields are not used.
     */
    public boolean hasHandle(Order order) {
        return order != null && order.getHandle() != null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null status is written as -1 and a null date as -1 millis; the Parcel constructor reads
     * the fields in the same order and maps -1 back to null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
    }


    public OrderItem(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        int temp = in.readInt();
        // Status is restored by ordinal, so reordering AuthType constants changes what parcelled
        // data decodes to.
        this.status = temp == -1 ? null : AuthType.values()[temp];
        long time = in.readLong();
        this.createdAt = time != -1 ? new Date(time) : null;
    }


    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }


        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
