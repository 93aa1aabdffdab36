/*
 * Holds one Context in a public final field that is set once in the constructor.
 */
package unnamed;

import android.content.Context;

public class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
