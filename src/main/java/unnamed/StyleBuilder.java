package unnamed;

/**
 * What a notification style is applied to while its NotificationBuilder builds.
 */
public interface StyleBuilder {
}
