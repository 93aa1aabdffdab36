package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

/** One booking of a split: the original, its remainder or a part. Parcels the booking's id. */
public class SplitItem implements Parcelable {
    public static final Creator<SplitItem> CREATOR = new Creator<SplitItem>() {
        @Override
        public SplitItem createFromParcel(Parcel in) {
            long id = in.readLong();
            return new SplitItem(id == -1 ? null : App.get(UmsatzDao.class).load(id));
        }

        @Override
        public SplitItem[] newArray(int size) {
            return new SplitItem[size];
        }
    };

    public final Umsatz umsatz;

    public SplitItem(Umsatz umsatz) {
        this.umsatz = umsatz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(umsatz == null || umsatz.getId() == null ? -1 : umsatz.getId());
    }
}
