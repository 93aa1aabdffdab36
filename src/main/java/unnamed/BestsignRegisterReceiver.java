/*
 * Records one analytics event each time a broadcast arrives. The constructor takes an App but
 * keeps nothing from it, and the receiver holds no state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.welnezo.finanzassistent.core.App;

public class BestsignRegisterReceiver extends BroadcastReceiver {

    public BestsignRegisterReceiver(App app) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventTracker.getInstance().trackSimpleEvent("Bestsign Jetzt registrieren");
    }
}
