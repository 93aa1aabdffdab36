package unnamed;

import android.os.IInterface;

/**
 * Binder interface of the location callback that LocationCallbackStub receives.
 */
public interface LocationCallbackListener extends IInterface {
}
