package unnamed;

/**
 * Creates one service from the others that a ServiceRegistry holds.
 */
public interface ServiceFactory {
    Object createService(ServiceRegistry registry);
}
