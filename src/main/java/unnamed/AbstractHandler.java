package unnamed;

/**
 * Declares only type parameters: A must be an ApiDefinition.Client. There are no members.
 */
public abstract class AbstractHandler<A extends ApiDefinition.Client, L> {

}
