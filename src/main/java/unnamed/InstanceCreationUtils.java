package unnamed;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Maps view classes to the checker class that handles them.
 */
public class InstanceCreationUtils {

    public static final Class<?>[] emptyClasses = new Class[0];

    public static final HashMap<Class, Class> implementationMap = new HashMap<>();

    static {
        // Order matters: a type in several arrays keeps the checker registered last.
        register(DefaultViewChecker.viewClasses, DefaultViewChecker.class);
        register(ScrollViewChecker.scrollViewClasses, ScrollViewChecker.class);
        register(ScrollChecker.supportedViewClasses, ScrollChecker.class);

    }

    public static void register(Class[] types, Class<?> implementation) {
        for (Class type : types) {
            // An existing entry for the type is overwritten.
            implementationMap.put(type, implementation);
        }
    }

    /**
     * This method constructs an instance of a class.
     *
     * @param clazz the class to be constructed
     * @param classes the class constructors' argument classes
     * @param args the class constructor arguments
     * @return the instance of the class, or null if it cannot be created
     */
    public static Object createInstance(Class clazz, Class[] classes, Object... args) {
        Object instance = null;
        try {
            // getConstructor only finds public constructors. Any failure, including an exception
            // thrown by the constructor, is logged and returns null.
            Constructor<?> ctor = clazz.getConstructor(classes);
            instance = ctor.newInstance(args);
        } catch (Exception e) {
            Log.w("InstanceCreationUtils", "Cannot instantiate class: " + clazz.getName(), e);
        }
        return instance;
    }

}
