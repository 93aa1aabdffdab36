/*
 * Supplies a Context, fixed at construction, through the ContextSource interface.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder implements ContextSource {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
