package unnamed;

/**
 * Base of the API constant holders; ApiConstants adds its values to it.
 */
public class BaseApiConstants {
}
