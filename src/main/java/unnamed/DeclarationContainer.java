package unnamed;

/**
 * Something that declares callables, such as a class (ClassProvider); the owner of a property
 * reference (PropertyRefImpl).
 */
public interface DeclarationContainer {
}
