/*
 * View saved state that carries a SparseArray along with the parent's state. writeToParcel appends
 * the array after the base state, and the creator reads it back in the same order. The creator
 * uses the given class loader so custom Parcelable values can be restored; the one-argument
 * version passes null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

public class SparseArraySavedState extends View.BaseSavedState {

    public static final Parcelable.ClassLoaderCreator<SparseArraySavedState> CREATOR = new Parcelable.ClassLoaderCreator<SparseArraySavedState>() {
        @Override
        public SparseArraySavedState createFromParcel(Parcel parcel) {
            return new SparseArraySavedState(parcel, null);
        }

        @Override
        public SparseArraySavedState createFromParcel(Parcel parcel, ClassLoader loader) {
            return new SparseArraySavedState(parcel, loader);
        }

        @Override
        public SparseArraySavedState[] newArray(int i) {
            return new SparseArraySavedState[i];
        }
    };

    public SparseArray sparseArray;

    private SparseArraySavedState(Parcel parcel, ClassLoader loader) {
        super(parcel);
        sparseArray = parcel.readSparseArray(loader);
    }

    public SparseArraySavedState(Parcelable parcelable) {
        super(parcelable);
        // Starts with an empty array so callers can add entries without a null check.
        sparseArray = new SparseArray();
    }

    public SparseArraySavedState(Parcelable parcelable, SparseArray sparseArray) {
        super(parcelable);
        this.sparseArray = sparseArray;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeSparseArray(sparseArray);
    }
}
