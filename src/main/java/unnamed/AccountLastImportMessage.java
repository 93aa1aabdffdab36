package unnamed;

/**
 * The feed message about an account's last import. A stored row of this type is shown with the title and text it was
 * stored with.
 */
public class AccountLastImportMessage extends BaseMessage {
}
