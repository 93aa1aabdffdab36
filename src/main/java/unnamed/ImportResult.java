package unnamed;

/**
 * The status of a finished import step, handed to the step's listener.
 */
public class ImportResult extends StatusResponse {
}
