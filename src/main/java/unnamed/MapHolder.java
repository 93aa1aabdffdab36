package unnamed;

/**
 * The map that a MapWrapper and its marker registry draw on (RemoteResultWrapper is one).
 */
public interface MapHolder {
}
