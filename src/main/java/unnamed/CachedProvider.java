/*
 * Returns one ImportThreads.ImportExecutor, created on the first provide call and reused after
 * that. The app context is only checked for null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class CachedProvider implements DaoProvider {

    public Object instance;

    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        if (this.instance == null) {
            this.instance = new ImportThreads.ImportExecutor();
        }
        Object result = this.instance;
        Intrinsics.checkNotNull(result);
        return result;
    }
}
