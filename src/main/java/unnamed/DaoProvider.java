package unnamed;

import android.content.Context;

/**
 * Supplies one app-wide object, such as a DAO of the database session, for the given context.
 *
 * @param <T> the type of the object supplied
 */
public interface DaoProvider<T> {

    T provide(Context appContext);
}
