/*
 * Adapts a network result to an InstanceRequestHandler: failures and non-200 responses go to its
 * onFailure, while a 200 response stores the returned instance id and advances the handler's
 * synchronization steps.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import java.net.HttpURLConnection;

public class RequestCallback implements ResultListener5 {
    /**
     * Must be an InstanceRequestHandler, since every method casts it.
     */
    public final InstanceCallback callback;

    public RequestCallback(NetworkRequester networkRequester, InstanceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(AmountParseException error) {
        ((InstanceRequestHandler)this.callback).onFailure(error, null);
    }

    @Override
    public void onResponse(int statusCode, Object object) {
        // The cast runs before the status check, so object must be null or a SyncboxInstance for
        // any status.
        SyncboxInstance response = (SyncboxInstance)object;
        if (statusCode != HttpURLConnection.HTTP_OK) {
            Integer code = statusCode;
            ((InstanceRequestHandler)this.callback).onFailure(null, code);
        } else {
            String instanceId = response.instanceId;
            InstanceRequestHandler handler = (InstanceRequestHandler)this.callback;
            handler.state.loading.setValue2(Boolean.FALSE);
            SyncboxSetup setup = App.get(SyncboxSetup.class);
            // The id is stored before either setup hook runs.
            App.get(SyncboxConfig.class).instanceId = instanceId;
            if (handler.newSetup) {
                setup.onNewSetup();
                SynchronizationSteps state = handler.state;
                int defaultStep = SyncStepDefaults.DEFAULT_STEP;
                // A new setup jumps straight to step 2 and marks the flow completed instead of
                // calling proceed.
                state.step.setValue2(2);
                state.completed.setValue2(Boolean.TRUE);
            } else {
                setup.onExistingSetup();
                handler.state.proceed();
            }
        }
    }
}
