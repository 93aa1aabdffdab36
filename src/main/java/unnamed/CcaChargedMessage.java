package unnamed;

/**
 * The feed message about a credit card that was charged. A stored row of this type is shown
 * with the title and text it was stored with.
 */
public class CcaChargedMessage extends BaseMessage {
}
