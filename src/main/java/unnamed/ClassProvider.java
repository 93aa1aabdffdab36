/*
 * A DeclarationContainer that also reports, through getTargetClass, the Class it targets.
 */
package unnamed;

public interface ClassProvider extends DeclarationContainer {
	Class<?> getTargetClass();
}
