/*
 * Bundles eight identifier strings so they can travel in an Android Parcel and be rebuilt through
 * CREATOR.
 */
package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Idenrifiers implements Parcelable {

	public String YMID;
	public String YMID3;
	public String YMIDUrlEncoded;
	public String YMIDPathEncoded;
	public String YMIDDecoded;
	public String ProviderID;
	public String ProviderForeignKey;
	public String ProviderEnum;
	
	public static final Parcelable.Creator<Idenrifiers> CREATOR = new Parcelable.Creator<Idenrifiers>() {
		@Override
		public Idenrifiers createFromParcel(Parcel in)
		{
			return new Idenrifiers(in);
		}

		@Override
		public Idenrifiers[] newArray(int size)
		{
			return new Idenrifiers[size];
		}
	};
	
	public Idenrifiers() {}
	
	private Idenrifiers(Parcel in)
	{
		// Reads the strings in exactly the order writeToParcel writes them. A Parcel keeps no
		// field names, so adding or moving a field means changing both methods together. Null
		// strings survive the round trip, since writeString and readString both carry null.
		YMID = in.readString();
		YMID3 = in.readString();
		YMIDUrlEncoded = in.readString();
		YMIDPathEncoded = in.readString();
		YMIDDecoded = in.readString();
		ProviderID = in.readString();
		ProviderForeignKey = in.readString();
		ProviderEnum = in.readString();
	}
	
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeString(YMID);
		out.writeString(YMID3);
		out.writeString(YMIDUrlEncoded);
		out.writeString(YMIDPathEncoded);
		out.writeString(YMIDDecoded);
		out.writeString(ProviderID);
		out.writeString(ProviderForeignKey);
		out.writeString(ProviderEnum);
		
		
	}

}
