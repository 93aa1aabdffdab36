/*
 * MapDelegate that reacts only to marker visibility. Selection toggles visibility, and every other
 * map call does nothing, with addPolyline returning null.
 */
package unnamed;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;

public class MapMarkerListener implements MapDelegate {

  public MapMarkerListener(List<MapMarker> markerList)
  {
    for (MapMarker m : markerList)
    {
      // Only markers whose visible field is already true get setVisible(true); the rest are left
      // as they are.
      if (m.visible)
      {
        m.setVisible(true);
      }
    }
  }
  
	@Override public void moveCamera(CameraPosition position) {
		// nothing to do
	}
	
  @Override
  public void setMarkerSelected(MapMarker marker, boolean selected)
  {
    // Deselecting a marker hides it.
    marker.setVisible(selected);
  }

	@Override public void clear() {
		// nothing to do
	}
	
	@Override public void showMarker(MapMarker marker) {
		// do nothing
	}
	
	@Override public void hideMarker(MapMarker marker) {
		// do nothing
	}
	
	@Override public AddressWrapper addPolyline(MarkerWrapper polyline) {
		return null;
	}
	
	@Override public void removeMarker(MapMarker marker) {
	}
}
