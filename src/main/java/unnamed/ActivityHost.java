/*
 * Gives access to a host activity, a registry of LifecycleCallback objects stored and fetched by
 * key and class, and result-based activity starts.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface ActivityHost {

    Activity getActivity();

    void addCallback(String key, LifecycleCallback lifecycleCallback);

    <T extends LifecycleCallback> T getCallback(String key, Class<T> cls);

    void startActivityForResult(Intent intent, int requestCode);
}
