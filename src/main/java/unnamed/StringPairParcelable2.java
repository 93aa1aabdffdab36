/*
 * Parcelable holder for two strings, written and read in the same order: first, then second.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPairParcelable2
    implements Parcelable
{

    /**
     * Reads the strings back in write order; swapping the two reads would swap first and second.
     * Null strings survive, as Parcel writeString and readString keep null.
     */
    public static final Parcelable.Creator<StringPairParcelable2> CREATOR = new Parcelable.Creator<StringPairParcelable2>() {

        public StringPairParcelable2 createFromParcel(Parcel parcel)
        {
            StringPairParcelable2 stringpairparcelable = new StringPairParcelable2();
            stringpairparcelable.first = parcel.readString();
            stringpairparcelable.second = parcel.readString();
            return stringpairparcelable;
        }

        public StringPairParcelable2[] newArray(int i)
        {
            return new StringPairParcelable2[i];
        }

    };
    public String first;
    public String second;


    public StringPairParcelable2()
    {
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(first);
        parcel.writeString(second);
    }


}
