package unnamed;

/**
 * The feed message about BestSign. A stored row of this type is shown with the title and text it was
 * stored with.
 */
public class BestsignMessage extends BaseMessage {
}
