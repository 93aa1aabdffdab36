/*
 * Wraps a map marker that is either created at once or deferred. If the options are already marked
 * as added, the constructor adds the marker to the map and registers it; otherwise it keeps the
 * map, a copy of the options and the registry, and leaves the marker null. getPosition reads from
 * the live marker when there is one, else from the stored copy.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public class MarkerWrapper2
{
   public MarkerRegistry registry;
   public MarkerWrapper marker;
   public MarkerMap map;
   public MarkerConfig options;
   /**
    * Both flags are shared across instances: once a copy throws NoSuchMethodError for that field,
    * later instances stop copying it.
    */
   public static boolean supportsZIndex = true;
   public static boolean supportsVisible = true;

   public LatLng getPosition()
   {
      if (this.marker != null) {
         try {
            return this.marker.delegate.getPosition();
         }
         catch (RemoteException e) {
            // Remote failures are rethrown unchecked as MapRuntimeException.
            throw new MapRuntimeException(e);
         }
      } else {
         return this.options.position;
      }
   }

   public MarkerWrapper2(final MarkerMap map, MarkerConfig options)
   {
      this(map, options, null);
   }

   public MarkerWrapper2(final MarkerMap map, MarkerConfig options, MarkerRegistry registry)
   {
      if (options.added) {
         this.marker = map.addMarker(options);
         // Maps the created marker back to this wrapper, which requires the registry to be a
         // LookupRegistry for the cast; on this path the map, options and registry fields stay
         // null.
         if (registry != null) {
            ((LookupRegistry)registry).keys.put(this.marker, this);
         }
      } else {
         this.map = map;
         // keep a copy of the options until the marker is actually created
         MarkerConfig copy = new MarkerConfig();
         if (supportsZIndex) {
            try {
               copy.zIndex = options.zIndex;
            }
            catch (NoSuchMethodError e) {
               supportsZIndex = false;
            }
         }

         float anchorU = options.anchorU;
         float anchorV = options.anchorV;
         copy.anchorU = anchorU;
         copy.anchorV = anchorV;
         copy.draggable = options.draggable;
         copy.flat = options.flat;
         copy.rotation = options.rotation;
         anchorU = options.infoAnchorU;
         anchorV = options.infoAnchorV;
         copy.infoAnchorU = anchorU;
         copy.infoAnchorV = anchorV;
         copy.setPosition(options.position);
         copy.title = options.title;
         copy.snippet = options.snippet;
         copy.tag = options.tag;
         copy.added = options.added;
         if (supportsVisible) {
            try {
               copy.visible = options.visible;
            }
            catch (NoSuchMethodError e) {
               supportsVisible = false;
            }
         }

         this.options = copy;
         this.registry = registry;
      }

   }

   public interface MarkerRegistry {
   }
}
