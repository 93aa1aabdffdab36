package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a map and hands it out as a MapWrapper through its map reference. The map
 * is drawn by MapRendererStandIn, the stand-in for the Play services renderer.
 */
public class BaseMapFragment extends Fragment implements MapHost {
    public final MapReference mapReference = new MapReference(this);
    public final List<PendingMapCallback> pending = new ArrayList<>();
    public MapPreparedCallback preparedCallback;
    /** The map of the current view; null while there is none. */
    public MapDelegateImpl map;

    /** The callback is told at once when the map already stands, else once it does. */
    public void setMapPreparedCallback(MapPreparedCallback callback) {
        this.preparedCallback = callback;
        if (callback != null && map != null) {
            callback.onMapPrepared(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapRendererStandIn renderer = new MapRendererStandIn(inflater.getContext());
        this.map = new MapDelegateImpl(renderer);
        return renderer.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (preparedCallback != null) {
            preparedCallback.onMapPrepared(map);
        }
        List<PendingMapCallback> waiting = new ArrayList<>(pending);
        pending.clear();
        for (PendingMapCallback callback : waiting) {
            enqueue(callback);
        }
    }

    @Override
    public void onDestroyView() {
        this.map = null;
        this.mapReference.map = null;
        super.onDestroyView();
    }

    @Override
    public void enqueue(PendingMapCallback callback) {
        if (map == null) {
            pending.add(callback);
        } else {
            callback.onMapReady(new MapWrapper(new RemoteResultWrapper(map), requireContext()));
        }
    }
}
