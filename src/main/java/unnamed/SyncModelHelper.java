package unnamed;

/**
 * Helper that SyncViewModel holds in its helper field.
 */
public class SyncModelHelper {
}
