/*
 * Immutable item holding a header, title, subtitle, selected flag and detail, which can be written
 * to a Parcel and rebuilt from one through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem implements Parcelable {

	public ParcelableItem(UserId header, String title, String subtitle,
			boolean selected, OrderItem detail) {
		this.header = header;
		this.title = title;
		this.subtitle = subtitle;
		this.selected = selected;
		this.detail = detail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in the Parcel constructor exactly, because
	 * parcel data carries no field names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(header, flags);
		dest.writeString(title);
		dest.writeString(subtitle);
		// The boolean travels as one byte, 1 or 0; reading treats any non-zero byte as true.
		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeParcelable(detail, flags);
	}

	public final UserId header;
	public final String title;
	public final String subtitle;
	public final boolean selected;
	public final OrderItem detail;

	public static final Creator<ParcelableItem> CREATOR
			= new Creator<ParcelableItem>() {
		public ParcelableItem createFromParcel(Parcel in) {
			return new ParcelableItem(in);
		}

		public ParcelableItem[] newArray(int size) {
			return new ParcelableItem[size];
		}
	};

	public ParcelableItem(Parcel in) {
		// Each nested parcelable is read with a class loader, so that its class and CREATOR can be
		// resolved.
		header = in.readParcelable(ParcelableItem.class.getClassLoader());
		title = in.readString();
		subtitle = in.readString();
		selected = in.readByte() != 0;
		detail = in.readParcelable(OrderItem.class.getClassLoader());
	}
}
