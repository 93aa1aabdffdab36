/*
 * Keeps a list of Android Parcelable items. It writes the list as an item count followed by each
 * item through writeParcelable. Reading rebuilds the list in a fresh list from
 * createThreadSafeList.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelableListValue<T extends Parcelable> extends ListValue<T> {
    public ParcelableListValue() {
        super(new ArrayList<T>());
    }

    @Override
    public void readFromParcel(Parcel in) {
        // A new list is filled and assigned only after every item is read, so value is replaced in
        // one step.
        List<T> l = createThreadSafeList();
        int count = in.readInt();
        // This class's own class loader is used to resolve the item classes recorded in the
        // parcel.
        ClassLoader classLoader = getClass().getClassLoader();
        for (int i = 0; i < count; i++) {
            @SuppressWarnings({"UnnecessaryLocalVariable", "unchecked"})
            T parcelable = in.readParcelable(classLoader);
            l.add(parcelable);
        }
        value = l;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        // Copying value into an ArrayList first gives a fixed snapshot, so the count written
        // always matches the number of items written.
        ArrayList<T> l = new ArrayList<T>(value);
        int count = l.size();
        dest.writeInt(count);
        for (int i = 0; i < count; i++) {
            dest.writeParcelable(l.get(i), 0);
        }
    }
}
