/*
 * Sets up the branch map once Google Maps reports it ready. It stores the map on the fragment,
 * sets the map type and disables the toolbar and zoom buttons. When the fragment's address has
 * coordinates, it adds one marker whose icon depends on the main branch, then animates the camera
 * to the marker. Marker icons are created lazily and kept in fragment fields, so each icon is
 * built at most once per fragment. The animation outcome is handed to a MapCameraCallback holding
 * the same fragment.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.CameraPosition;

import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.MutableData;

import java.util.Objects;

public class MapReadyCallback implements OnMapReadyCallback {
    public final BranchDetailsFragment mapFragment;

    public MapReadyCallback(final BranchDetailsFragment fragment) {
        this.mapFragment = fragment;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored first because every later map call reads the map back through the fragment field.
        this.mapFragment.mapController = googleMap;
        int logLevel = Constants2.logLevel;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.mapFragment.mapController.getUiSettings().setMapToolbarEnabled(false);
        this.mapFragment.mapController.getUiSettings().setZoomControlsEnabled(false);

        // Only when an address is set
        if (this.mapFragment.addressItem != null) {
            // Get the coordinates to the address of the AddressItem and check if it is valid
            final MutableData addressData = new MutableData(0, this.mapFragment.addressItem.getCoordinates(), this.mapFragment.addressItem);
            // Without valid coordinates, no marker is added and the camera stays where it is.
            if (addressData.position != null) {
                // Set the marker in the map
                GoogleMap markerController = this.mapFragment.mapController;
                MarkerOptions marker = new MarkerOptions();
                marker.position(addressData.position);

                /* Get the correct icon (drawable resource id) depending on the main branch */
                AddressItem.branch mainBranch = this.mapFragment.addressItem.getMainBranch();
                BitmapDescriptor icon;
                // Switching on an enum needs a non-null main branch. CFPO and CGPG share one icon,
                // and any branch not listed falls to the default icon.
                switch (mainBranch) {
                    case CFPO:
                    case CGPG:
                        // A descriptor is created only on first use and reused afterwards from the
                        // fragment field.
                        if (this.mapFragment.infoSection == null) {
                            this.mapFragment.infoSection = BitmapDescriptorFactory.fromResource(2131231275);
                        }
                        icon = this.mapFragment.infoSection;
                        break;
                    case POST:
                        if (this.mapFragment.addressSection == null) {
                            this.mapFragment.addressSection = BitmapDescriptorFactory.fromResource(2131231273);
                        }
                        icon = this.mapFragment.addressSection;
                        break;
                    case CGSH:
                        if (this.mapFragment.contactSection == null) {
                            this.mapFragment.contactSection = BitmapDescriptorFactory.fromResource(2131231277);
                        }
                        icon = this.mapFragment.contactSection;
                        break;
                    case GACG:
                        if (this.mapFragment.hoursSectionOne == null) {
                            this.mapFragment.hoursSectionOne = BitmapDescriptorFactory.fromResource(2131231271);
                        }
                        icon = this.mapFragment.hoursSectionOne;
                        break;
                    case EHSB:
                        if (this.mapFragment.hoursSectionThree == null) {
                            this.mapFragment.hoursSectionThree = BitmapDescriptorFactory.fromResource(2131231269);
                        }
                        icon = this.mapFragment.hoursSectionThree;
                        break;
                    default:
                        if (this.mapFragment.hoursSectionTwo == null) {
                            this.mapFragment.hoursSectionTwo = BitmapDescriptorFactory.fromResource(2131231267);
                        }
                        icon = this.mapFragment.hoursSectionTwo;
                        break;
                }
                marker.icon(icon);
                markerController.addMarker(marker);

                // Targets the marker at zoom 14, facing north with no tilt.
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(addressData.position);
                builder.zoom(14.0f);
                builder.bearing(0.0f);
                builder.tilt(0.0f);
                final CameraPosition cameraPosition = builder.build();
                GoogleMap cameraController = this.mapFragment.mapController;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                // The animation below runs for 300 milliseconds.
                MapCameraCallback callback = new MapCameraCallback(this.mapFragment);
                // Stops with NullPointerException before animating if the map field is null.
                Objects.requireNonNull(cameraController);
                // The map passes the outcome of the animation to MapCameraCallback, which holds
                // the fragment.
                cameraController.animateCamera(cameraUpdate, 300, callback);
            }
        }
    }
}
