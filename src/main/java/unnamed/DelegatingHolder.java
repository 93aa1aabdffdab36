/*
 * Keeps one ServiceHandle, fixed at construction, for HolderInterface users.
 */
package unnamed;

public class DelegatingHolder implements HolderInterface {

    public final ServiceHandle delegate;

    public DelegatingHolder(ServiceHandle h) {
        this.delegate = h;
    }

}
