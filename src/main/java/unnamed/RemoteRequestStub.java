/*
 * Request that, when run, casts the client to the SafetyNet client and sends its callback to that
 * client's service.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteRequestStub extends SafetyNetRequests.BaseRequest {

    public RemoteRequestStub(ApiConnection connection) {
        super(connection);
    }

    @Override
    public final void handleRequest(ServiceApi.Client client) throws RemoteException {
        ((SafetyNetService) ((SafetyNetClient) client).getService()).send(this.callback);
    }

}
