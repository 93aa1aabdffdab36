/*
 * Holds two coordinates and a distance and carries them through an Android Parcel.
 */
package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Geo implements Parcelable {

	public double XCoord;
	public double YCoord;
	public double Distance;
	
	
	public static final Parcelable.Creator<Geo> CREATOR = new Parcelable.Creator<Geo>() {
		@Override
		public Geo createFromParcel(Parcel in)
		{
			return new Geo(in);
		}

		@Override
		public Geo[] newArray(int size)
		{
			return new Geo[size];
		}
	};
	
	public Geo() {}
	
	private Geo(Parcel in)
	{
		// Reads in the same order writeToParcel writes: XCoord, YCoord, then Distance. Changing
		// one side alone would shift every value.
		XCoord = in.readDouble();
		YCoord = in.readDouble();
		Distance = in.readDouble();
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(XCoord);
		out.writeDouble(YCoord);
		out.writeDouble(Distance);

		
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

}
