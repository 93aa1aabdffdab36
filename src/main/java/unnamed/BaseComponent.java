package unnamed;

/**
 * Base of the app's components; its subtypes add their own members.
 */
public abstract class BaseComponent {
}
