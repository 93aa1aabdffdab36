/*
 * Parcelable holder for an asset given as raw bytes, a name, a DataHolder or a
 * ParcelFileDescriptor, together with a size. The other constructors all delegate to the
 * five-argument one, so parts not passed stay null and size stays 0. Serialization goes through
 * AssetParcelCreator, which is also the CREATOR.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

public class AssetParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AssetParcel> CREATOR = new AssetParcelCreator();

    public byte[] bytes;
    public String name;
    public long size;

    public DataHolder dataHolder;

    public ParcelFileDescriptor fileDescriptor;

    public AssetParcel() {
        this(null, null, null, 0, null);
    }

    public AssetParcel(long size, byte[] bytes) {
        this(null, null, null, size, bytes);
    }

    public AssetParcel(String name) {
        this(name, null, null, 0, null);
    }

    public AssetParcel(String name, DataHolder dataHolder) {
        this(name, dataHolder, null, 0, null);
    }

    public AssetParcel(String name, DataHolder dataHolder, ParcelFileDescriptor fileDescriptor, long size, byte[] bytes) {
        this.name = name;
        this.dataHolder = dataHolder;
        this.fileDescriptor = fileDescriptor;
        this.size = size;
        this.bytes = bytes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelFileDescriptor parcelFileDescriptor = this.fileDescriptor;
        AssetParcelCreator.write(this, parcel, i);
        // The descriptor field is set to null right after the write, so this object no longer
        // refers to the descriptor once it has been parceled.
        this.fileDescriptor = null;
    }
}
