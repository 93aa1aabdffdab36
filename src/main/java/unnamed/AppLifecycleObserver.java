package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import de.welnezo.finanzassistent.core.App;

public final class AppLifecycleObserver implements LifecycleEventObserver {

    public final int kind;

    public AppLifecycleObserver(int kind) {
        this.kind = kind;
    }

    /**
     * Shared instances: kind 0 reacts to ON_STOP, any other kind to ON_DESTROY.
     */
    public static final AppLifecycleObserver stopObserver = new AppLifecycleObserver(0);
    public static final AppLifecycleObserver destroyObserver = new AppLifecycleObserver(1);

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Every other event is ignored by both kinds.
        switch (this.kind) {
            case 0:
                App app = App.instance;
                if (event == Lifecycle.Event.ON_STOP) {
                    // Ends the login session whenever the observed owner stops.
                    App.get(LoginSessionManager.class).tryFinishSession(true);
                }
                break;
            default:
                App app2 = App.instance;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    int code = Constants2.level;
                    // Tears down the FenbeVex service when the observed owner is destroyed.
                    FenbeVexServiceManager.getInstance().destroy(App.instance);
                }
                break;
        }
        return;
    }
}
