package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

/**
 * Bindable holder of one long and five double sub-values. Parcelling goes through the base class's
 * writeToParcel/readFromParcel rather than per-field writes.
 */
public class NumericValueHolder extends ViewModelValue implements Parcelable {

    public final LongValue longValue = new LongValue();

    public final DoubleValue doubleValue1;

    public final DoubleValue doubleValue2;

    public final DoubleValue doubleValue3;

    public final DoubleValue doubleValue4;

    public final DoubleValue doubleValue5;

    /**
     * All five doubles start at 0. createFromParcel builds a fresh instance through this
     * constructor before reading, so the parcel is read into the sub-values registered here.
     */
    public NumericValueHolder() {
        Double value = 0d;
        this.doubleValue1 = new DoubleValue(value);
        this.doubleValue2 = new DoubleValue(value);
        this.doubleValue3 = new DoubleValue(value);
        this.doubleValue4 = new DoubleValue(value);
        this.doubleValue5 = new DoubleValue(value);

        registerSubValue(this.longValue);
        registerSubValue(this.doubleValue1);
        registerSubValue(this.doubleValue2);
        registerSubValue(this.doubleValue3);
        registerSubValue(this.doubleValue4);
        registerSubValue(this.doubleValue5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not passed on.
        writeToParcel(dest);
    }

    public static final Creator<NumericValueHolder> CREATOR = new Creator<NumericValueHolder>() {
        @Override
        public NumericValueHolder createFromParcel(Parcel source) {
            NumericValueHolder result = new NumericValueHolder();
            result.readFromParcel(source);
            return result;
        }

        @Override
        public NumericValueHolder[] newArray(int size) {
            return new NumericValueHolder[size];
        }
    };
}
