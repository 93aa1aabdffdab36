package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One detail line of an address, e.g. the opening hours of a weekday: Headline, SubHeadline (the
 * day) and Description. Field names keep their capitalisation.
 */
public class ObjectItem implements Parcelable {

	public String Headline;
	public String SubHeadline;
	public String Description;

	public static final Parcelable.Creator<ObjectItem> CREATOR = new Parcelable.Creator<ObjectItem>() {
		@Override
		public ObjectItem createFromParcel(Parcel in)
		{
			return new ObjectItem(in);
		}

		@Override
		public ObjectItem[] newArray(int size)
		{
			return new ObjectItem[size];
		}
	};

	public ObjectItem() {}

	private ObjectItem(Parcel in)
	{
		Headline = in.readString();
		SubHeadline = in.readString();
		Description = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(Headline);
		out.writeString(SubHeadline);
		out.writeString(Description);
	}
}
