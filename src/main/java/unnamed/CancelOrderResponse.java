package unnamed;

/**
 * Answer of cancelorder: its status.
 */
public class CancelOrderResponse extends StatusResponse {
}
