/*
 * A RouteBinding that adds no members of its own.
 */
package unnamed;

public class EmptyRouteBinding implements RouteBinding
{
}
