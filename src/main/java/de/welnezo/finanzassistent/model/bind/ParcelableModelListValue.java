/*
 * Keeps a list of ParcelableModel items. It writes the list as a count followed by each item's own
 * writeToParcel output. Reading needs the item class, because each element is created with its
 * no-argument constructor and then filled by readFromParcel in the order the items were written.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryUiHelpers;

public class ParcelableModelListValue<T extends ParcelableModel> extends ListValue<T> {

    private Class<T> itemClass;

    public ParcelableModelListValue(Class<T> aItemClass) {
        super(new ArrayList<T>());
        this.itemClass = aItemClass;
    }

    @Override
    public void readFromParcel(Parcel in) {
        List<T> l = createThreadSafeList();
        int count = in.readInt();
        try {
            for (int i = 0; i < count; i++) {
                // newInstance needs an accessible no-argument constructor on itemClass; if there
                // is none, the failure is wrapped below.
                T parcelable = itemClass.newInstance();
                parcelable.readFromParcel(in);
                l.add(parcelable);
            }
            value = l;
        } catch (Exception e) {
            // Reflection and parcel failures become unchecked, and value keeps its old list
            // because it is assigned only after the loop.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return CategoryUiHelpers.newBuilder("").append(value).toString();
    }

    @Override
    public void writeToParcel(Parcel dest) {
        ArrayList<T> l = new ArrayList<T>(value);
        int count = l.size();
        dest.writeInt(count);
        for (int i = 0; i < count; i++) {
            l.get(i).writeToParcel(dest);
        }
    }
}
