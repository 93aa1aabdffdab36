package unnamed;

/**
 * Base of the settings that are read from the server's JSON.
 */
public class SettingsBase {
}
