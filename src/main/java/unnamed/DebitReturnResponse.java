package unnamed;

/**
 * Answer of createdebitreturn: its status and the return order to authorize.
 */
public class DebitReturnResponse extends OrderHolder {
}
