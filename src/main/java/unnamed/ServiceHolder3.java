/*
 * Keeps the ServiceContext it is built with for a Callbacks.ServiceListener.
 */
package unnamed;

public class ServiceHolder3 implements Callbacks.ServiceListener {
    public final ServiceContext service;

    public ServiceHolder3(final ServiceContext ServiceContext) {this.service = ServiceContext;}
}
