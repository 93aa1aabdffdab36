/*
 * Wraps a Java class as a ClassProvider whose equality, hash and text come from the wrapped class
 * alone; the module name is null-checked but never stored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReference implements ClassProvider {
    public final Class<?> jClass;

    public ClassReference(Class<?> jClass, String moduleName) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        this.jClass = jClass;
    }


    @Override
    public Class<?> getTargetClass() {
        return jClass;
    }

    @Override
    public boolean equals(Object o) {
        // Two references to the same class are equal even when built with different module names.
        return o instanceof ClassReference && Intrinsics.areEqual(jClass, ((ClassReference) o).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }


    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
