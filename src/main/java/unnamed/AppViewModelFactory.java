/*
 * ResourceCache subtype whose constructor accepts an Application but does not use it.
 */
package unnamed;

import android.app.Application;

public class AppViewModelFactory extends ResourceCache {
    public AppViewModelFactory(Application application) {
    }
}
