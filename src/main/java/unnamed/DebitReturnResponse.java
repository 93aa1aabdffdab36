package unnamed;

/**
 * Answer of createdebitreturn: its status.
 */
public class DebitReturnResponse extends StatusResponse {
}
