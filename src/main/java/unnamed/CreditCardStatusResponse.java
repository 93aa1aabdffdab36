package unnamed;

/**
 * Answer of creditcard/status: its status.
 */
public class CreditCardStatusResponse extends StatusResponse {
}
