/*
 * Holds marker settings and writes them into a Parcel in the safe-parcel layout, with one numbered
 * field per setting. Defaults are anchor (0.5, 1.0), info window anchor (0.5, 0), alpha 1,
 * rotation 0, visible and not flat.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class MapMarkerOptions extends AbstractSafeParcelable {
    /**
     * Used by the platform to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<MapMarkerOptions> CREATOR = new MarkerOptionsCreator();
    public LatLng position;
    public String title;
    public String snippet;

    public BitmapDescriptor icon;

    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public boolean draggable;
    public boolean visible = true;

    public boolean flat = false;
    public float rotation = 0;
    public float infoWindowAnchorU = 0.5f;
    public float infoWindowAnchorV = 0;
    public float alpha = 1;
    public float zIndex;

    public MapMarkerOptions() {

    }

    public MapMarkerOptions(LatLng position, String title, String snippet, IBinder iconBinder, float anchorU, float anchorV, boolean draggable, boolean visible, boolean flat, float rotation, float infoWindowAnchorU, float infoWindowAnchorV, float alpha, float zIndex) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        // A null binder leaves the icon null. Otherwise the binder is wrapped as a remote
        // interface in a new BitmapDescriptor, the inverse of writeToParcel sending icon.remote as
        // a binder.
        this.icon = iconBinder == null ? null : new BitmapDescriptor(CameraUpdateImpl.Stub.asInterface(iconBinder));
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.draggable = draggable;
        this.visible = visible;
        this.flat = flat;
        this.rotation = rotation;
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        this.alpha = alpha;
        this.zIndex = zIndex;
    }

    /**
     * Throws on null, so this setter never stores a null position; the constructors and direct
     * field writes skip the check.
     */
    public final MapMarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned header position is passed to finishObjectHeader at the end, so every field
        // write must stay between the two calls.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 2, this.position, flags, false);
        ParcelWriter.writeString(parcel, 3, this.title, false);
        ParcelWriter.writeString(parcel, 4, this.snippet, false);
        // The icon is sent as its remote binder, or as null when no icon is set.
        ParcelWriter.writeIBinder(parcel, 5, this.icon == null ? null : this.icon.remote.asBinder(), false);
        // Each primitive field gets its own header with its field id before the raw value.
        // Booleans are written as the ints 1 or 0.
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeFloat(this.anchorU);
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeFloat(this.anchorV);
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.draggable ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 9, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 10, 4);
        parcel.writeInt(this.flat ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 11, 4);
        parcel.writeFloat(this.rotation);
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeFloat(this.infoWindowAnchorU);
        ParcelWriter.writeHeader(parcel, 13, 4);
        parcel.writeFloat(this.infoWindowAnchorV);
        ParcelWriter.writeHeader(parcel, 14, 4);
        parcel.writeFloat(this.alpha);
        ParcelWriter.writeHeader(parcel, 15, 4);
        parcel.writeFloat(this.zIndex);
        ParcelWriter.finishObjectHeader(parcel, header);

    }
}
