package unnamed;

/**
 * A source of views for a layout inflater; LayoutFactoryWrapper creates the views through its {@link ViewCreator}.
 */
public interface ViewFactory {
}
