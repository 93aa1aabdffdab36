package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Wraps either a marker that already exists on the map (when options.added is set) or a private
 * copy of the options, kept until the marker is created.
 */
public class MarkerWrapper2
{
   public MarkerRegistry registry;
   public MarkerWrapper marker;
   public MarkerMap map;
   public MarkerConfig options;
   public static boolean supportsZIndex = true;
   public static boolean supportsVisible = true;

   public LatLng getPosition()
   {
      // The live marker's position wins. A RemoteException from its delegate is rethrown unchecked
      // as MapRuntimeException.
      if (this.marker != null) {
         try {
            return this.marker.delegate.getPosition();
         }
         catch (RemoteException e) {
            throw new MapRuntimeException(e);
         }
      } else {
         return this.options.position;
      }
   }

   public MarkerWrapper2(final MarkerMap map, MarkerConfig options)
   {
      this(map, options, (MarkerRegistry)null);
   }

   public MarkerWrapper2(final MarkerMap map, MarkerConfig options, MarkerRegistry registry)
   {
      if (options.added) {
         this.marker = map.addMarker(options);
         // The registry must be a LookupRegistry, and it maps the marker back to this wrapper.
         if (registry != null) {
            ((LookupRegistry)registry).keys.put(this.marker, this);
         }
      } else {
         this.map = map;
         // keep a copy of the options until the marker is actually created
         MarkerConfig finalMarker2 = new MarkerConfig();
         // These static flags turn off for the whole process after the first failure, so later
         // wrappers no longer copy that field.
         if (supportsZIndex) {
            try {
               finalMarker2.zIndex = options.zIndex;
            }
            catch (NoSuchMethodError e) {
               supportsZIndex = false;
            }
         }

         float anchorU = options.anchorU;
         float anchorV = options.anchorV;
         finalMarker2.anchorU = anchorU;
         finalMarker2.anchorV = anchorV;
         finalMarker2.draggable = options.draggable;
         finalMarker2.flat = options.flat;
         finalMarker2.rotation = options.rotation;
         anchorU = options.infoAnchorU;
         anchorV = options.infoAnchorV;
         finalMarker2.infoAnchorU = anchorU;
         finalMarker2.infoAnchorV = anchorV;
         finalMarker2.setPosition(options.position);
         finalMarker2.title = options.title;
         finalMarker2.snippet = options.snippet;
         finalMarker2.tag = options.tag;
         // This branch runs only when added is false, so the copy always starts as not added.
         finalMarker2.added = options.added;
         if (supportsVisible) {
            try {
               finalMarker2.visible = options.visible;
            }
            catch (NoSuchMethodError e) {
               supportsVisible = false;
            }
         }

         this.options = finalMarker2;
         this.registry = registry;
      }

   }

   public interface MarkerRegistry {
   }
}
