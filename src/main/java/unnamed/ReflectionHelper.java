package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

import java.util.Objects;

public class ReflectionHelper {

    public static final ReflectionFactory factory;

    public static final KClass[] emptyKClassArray = new KClass[0];

    static {
        ReflectionFactory impl = null;
        try {
            impl = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException e) {
        }
        if (impl == null) {
            impl = new ReflectionFactory();
        }
        factory = impl;
    }

    /**
     * Beyond the non-null check, the factory does not affect the result.
     */
    public static KClass createKClass(Class cls) {
        Objects.requireNonNull(factory);
        return new ClassReference(cls);
    }
}
