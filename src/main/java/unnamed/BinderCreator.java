/*
 * Parcelable creator that reads a strong binder from a parcel and wraps it in a BinderParcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class BinderCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    IBinder binder = paramParcel.readStrongBinder();
    if (binder != null)
      return new BinderParcel(binder);
    // A parcel with no binder gives a null element instead of an empty wrapper.
    return null;
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new BinderParcel[paramInt];
  }
}
