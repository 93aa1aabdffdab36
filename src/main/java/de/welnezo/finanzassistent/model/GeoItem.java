/*
 * Carries a set of location strings plus two coordinates across Android Parcels, rebuilding
 * instances through CREATOR.
 */
package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoItem implements Parcelable {

	public String Country;
	public String Zip;
	public String City;
	public String CityAddOn;
	public String CityPart;
	public double LocX;
	public double LocY;
	public String CoordFormat;

	
	public static final Parcelable.Creator<GeoItem> CREATOR = new Parcelable.Creator<GeoItem>() {
		@Override
		public GeoItem createFromParcel(Parcel in)
		{
			return new GeoItem(in);
		}

		@Override
		public GeoItem[] newArray(int size)
		{
			return new GeoItem[size];
		}
	};
	
	public GeoItem() {}
	
	private GeoItem(Parcel in)
	{
		// The read order must match writeToParcel field for field: five strings, two doubles, then
		// CoordFormat. A Parcel stores values by position only, so any mismatch shifts every later
		// field.
		Country = in.readString();
		Zip = in.readString();
		City = in.readString();
		CityAddOn = in.readString();
		CityPart = in.readString();
		LocX = in.readDouble();
		LocY = in.readDouble();
		CoordFormat = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeString(Country);
		out.writeString(Zip);
		out.writeString(City);
		out.writeString(CityAddOn);
		out.writeString(CityPart);
		out.writeDouble(LocX);
		out.writeDouble(LocY);
		out.writeString(CoordFormat);
	}
	
}
