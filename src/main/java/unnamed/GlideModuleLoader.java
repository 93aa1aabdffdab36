/*
 * Creates a Glide module from a class name by reflection and turns every lookup or construction
 * failure into an unchecked exception.
 */
package unnamed;

import com.bumptech.glide.module.GlideModule;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {
    public final Context context;

    public GlideModuleLoader(Context context) {
        this.context = context;
    }

    public static GlideModule instantiateGlideModule(String className) {
        try {
            Class<?> cls = Class.forName(className);
            try {
                // Needs a no-argument constructor, and the new object must implement GlideModule,
                // otherwise a RuntimeException names the object that was found.
                Object newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                if (newInstance instanceof GlideModule) {
                    return (GlideModule) newInstance;
                }
                throw new RuntimeException("Expected instanceof GlideModule, but found: " + newInstance);
            } catch (IllegalAccessException e) {
                throwInstantiationError(cls, e);
                // throwInstantiationError always throws, so this throw is never reached; it just
                // lets the branch end without a return value.
                throw null;
            } catch (InstantiationException e) {
                throwInstantiationError(cls, e);
                throw null;
            } catch (NoSuchMethodException e) {
                throwInstantiationError(cls, e);
                throw null;
            } catch (InvocationTargetException e) {
                throwInstantiationError(cls, e);
                throw null;
            }
        } catch (ClassNotFoundException e) {
            // A missing class becomes IllegalArgumentException, while construction failures become
            // RuntimeException.
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
    }

    /**
     * Never returns normally: it always throws, naming the class in the message and keeping the
     * cause.
     */
    public static void throwInstantiationError(Class<?> cls, Exception exc) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, exc);
    }
}
