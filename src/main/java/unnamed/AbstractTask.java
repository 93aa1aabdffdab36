/*
 * Declares an abstract subclass of AbstractFilterFragment that adds no members.
 */
package unnamed;

public abstract class AbstractTask extends AbstractFilterFragment {}
