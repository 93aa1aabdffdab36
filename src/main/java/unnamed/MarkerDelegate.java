/*
 * Binder interface for a map marker held across process boundaries: its position and visibility
 * can be read and set, and it can be removed, with equality and hashing also done by remote calls;
 * every method may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MarkerDelegate extends IInterface {


  void remove() throws RemoteException;

  boolean equalsRemote(MarkerDelegate markerDelegate)
      throws RemoteException;

  int hashCodeRemote() throws RemoteException;

  LatLng getPosition() throws RemoteException;

  void setPosition(LatLng position) throws RemoteException;


  boolean isVisible() throws RemoteException;

  void setVisible(boolean visible) throws RemoteException;
}
