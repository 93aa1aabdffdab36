/*
 * Binder stub for the maps SDK info-window adapter interface that returns address views for map
 * markers. Each call reads a marker binder, wraps it and resolves it through the marker manager of
 * the map behind this adapter's listener. Code 1 marks the resolved marker as the current session
 * and, when an info-window adapter is set, inflates a view listing either a cluster's names or one
 * address. Code 2 only resolves the marker and answers with no view.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.MutableData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class InfoWindowAdapterStub extends BinderStub
  implements IInfoWindowAdapter
{
  public InfoWindowAdapterStub()
  {
    super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
  }

  @Override
  public final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
  {
    View view = null;
    IObjectWrapper wrappedView;
    switch (code)
    {
    default:
      return false;
    case 1:
    {
      MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
      // These casts require this object to be a ListenerAdapter whose listener is a
      // MapWrapper.ReadyListener; any other type throws ClassCastException.
      MapDelegateImpl.IdleListener source = ((ListenerAdapter) this).listener;
      MarkerWrapper marker = new MarkerWrapper(delegate);
      MapWrapper.ReadyListener readyListener = (MapWrapper.ReadyListener) source;
      AddressWrapper wrapper = readyListener.mapWrapper.markerManager.resolve(marker);
      MapWrapper map = readyListener.mapWrapper;
      // The current session is set before the view is built, even when no adapter exists and no
      // view is returned.
      map.markerManager.currentSession = wrapper;
      MapDelegate2.CameraMoveStartedListener moveStartedListener = map.moveStartedListener;
      // Without this listener, view stays null and the caller receives a wrapped null.
      if (moveStartedListener != null)
      {
          AddressInfoWindowAdapter adapter = (AddressInfoWindowAdapter) moveStartedListener;

          // inflate the view
          view = adapter.inflater.inflate(2131493271, null);
          TextView title = (TextView) view.findViewById(R.id.title);
          TextView snippet = (TextView) view.findViewById(R.id.address);

          // check if the marker is for a single bank or a group
          if (wrapper.isCluster())
          {
              // The count is the number of markers, which can exceed the number of names listed
              // below because equal names merge in the set.
              title.setText(adapter.context.getString(2131820698, Integer.valueOf(wrapper.getMarkers().size())));

              List<AddressWrapper> groupItems = wrapper.getMarkers();
              // build a set with the names to display
              Set<String> names = new HashSet<>();
              for (AddressWrapper item : groupItems)
              {
                  names.add(((MutableData) item.getData()).address.getTitle());
              }

              StringBuilder namesList = new StringBuilder("");
              // join the names, separated by commas
              int i = 0;
              // Index of the last name, so every name except the last gets a separator: for three
              // names i runs 0, 1, 2 and only 0 and 1 append ", ", giving "A, B, C".
              int order = names.size()-0x1;
              for (String name : names)
              {
                  namesList.append(name).append((i < order) ? ", " : "");
                  i++;
              }

              // Only a cluster without any titles reaches this branch and gets the fallback
              // string.
              if (namesList.length() == 0)
              {
                  // empty list
                  namesList.append(adapter.context.getString(2131821316));
              }
              snippet.setText(namesList.toString());
          } else
          {
              AddressItem address = ((MutableData) wrapper.getData()).address;
              // The holder inflates the branch-icon stub, so the inflated layout must contain it.
              AddressViewHolder viewHolder = new AddressViewHolder(view);
              viewHolder.bind(address);
          }
      }
      wrappedView = ObjectWrapper.wrap(view);
      break;
    }
    case 2:
    {
      MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
      MapDelegateImpl.IdleListener source = ((ListenerAdapter) this).listener;
      MarkerWrapper marker = new MarkerWrapper(delegate);
      MapWrapper map = ((MapWrapper.ReadyListener) source).mapWrapper;
      if (map.moveStartedListener != null)
      {
        // The resolved marker is not used and the current session is left unchanged.
        map.markerManager.resolve(marker);
      }
      wrappedView = ObjectWrapper.wrap(null);
      break;
    }
    }

    reply.writeNoException();
    ParcelWriter.writeInterface(reply, wrappedView);
    return true;
  }

}
