/*
 * Carries one BooleanValue, starting at TRUE, through a Parcel. writeToParcel and CREATOR both
 * delegate to the value, so its write and read must use the same layout.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.BooleanValue;

public class BooleanParcelable implements Parcelable
{
	public final BooleanValue value = new BooleanValue(Boolean.TRUE);
    
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	value.writeToParcel(dest);
    }

	public static final Parcelable.Creator<BooleanParcelable> CREATOR = new Parcelable.Creator()
		{
			@Override
			public BooleanParcelable createFromParcel(Parcel in)
			{
				// A fresh instance starts at TRUE and is then overwritten by what the parcel
				// holds.
				BooleanParcelable p = new BooleanParcelable();
				p.value.readFromParcel(in);
				return p;
			}
			
			@Override
			public BooleanParcelable[] newArray(int size)
			{
				return new BooleanParcelable[size];
			}
		};
}
