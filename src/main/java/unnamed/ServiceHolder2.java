/*
 * Keeps a fixed SyncViewModel reference for a page-load listener.
 */
package unnamed;

public class ServiceHolder2 implements PageStateController.PageLoadListener {
    public final SyncViewModel service;

    public ServiceHolder2(SyncViewModel service) {
        this.service = service;
    }

}
