package unnamed;

/**
 * Answer of voucher/creategiveaway: its status.
 */
public class GiveawayResponse extends StatusResponse {
}
