package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

/**
 * Contract for objects that write their own fields to a Parcel and read them back in the same
 * order.
 */
public interface ParcelableModel {
    void readFromParcel(Parcel in);

    void writeToParcel(Parcel dest);
}
