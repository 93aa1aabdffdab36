/*
 * Rebuilds a DataHolder from a parcel. A header read gives the end position, and tagged fields are
 * read in a loop until that position is reached. The low 16 bits of each field's header int select
 * the field: 1 columns, 2 cursor windows, 3 status code, 4 bundle, 1000 version. Any other id is
 * skipped instead of failing, and a field that never appears keeps its default.
 */
package unnamed;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

/**
 * Creator for {@link DataHolder}.
 * 
 */
public final class DataHolderCreator implements Parcelable.Creator<DataHolder> {

  public final DataHolder createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    int statusCode = 0;
    int version = 0;
    Bundle bundle = null;
    CursorWindow[] windows = null;
    String[] columns = null;
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      switch (0xffff & readInt) {
        case 1:
          int size = ParcelReader.readSize(parcel, readInt);
          int dataPosition = parcel.dataPosition();
          // A zero size means the column field carries no array, so columns stays null. Otherwise
          // the array is read and the position jumps to the field's declared end, past any bytes
          // createStringArray did not consume.
          if (size == 0) {
            columns = null;
          } else {
            columns = parcel.createStringArray();
            parcel.setDataPosition(size + dataPosition);
          }
          break;
        case 2:
          windows = ParcelReader.readTypedArray(parcel, readInt, CursorWindow.CREATOR);
          break;
        case 3:
          statusCode = ParcelReader.readInt(parcel, readInt);
          break;
        case 4:
          bundle = ParcelReader.readBundle(parcel, readInt);
          break;
        case 1000:
          version = ParcelReader.readInt(parcel, readInt);
          break;
        default:
          ParcelReader.skipField(parcel, readInt);
          break;
      }
    }
    // Runs after the loop and gets the same end position that readHeader returned.
    ParcelReader.ensureAtEnd(parcel, end);
    // The public constructor validates the windows itself (row counts per window).
    DataHolder dataHolder = new DataHolder(columns, windows, statusCode, bundle);
    return dataHolder;
  }

  public final DataHolder[] newArray(int i) {
    return new DataHolder[i];
  }
}
