package unnamed;

import androidx.lifecycle.LifecycleOwner;

/**
 * One callback per lifecycle event, each given the owner.
 */
public interface LifecycleObserver extends androidx.lifecycle.LifecycleObserver {
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);
}
