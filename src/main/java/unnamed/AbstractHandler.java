package unnamed;

/**
 * Declares only type parameters: A must be a ServiceApi.Client. There are no members.
 */
public abstract class AbstractHandler<A extends ServiceApi.Client, L> {

}
