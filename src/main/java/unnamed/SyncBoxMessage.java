package unnamed;

/**
 * The feed message about the SyncBox backup. A stored row of this type is shown with the title and text it was
 * stored with.
 */
public class SyncBoxMessage extends BaseMessage {
}
