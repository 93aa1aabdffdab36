package unnamed;

import android.os.RemoteException;

/**
 * Base for an operation run against an API client: doExecute receives the client and a
 * ResultHolder2 for the result and may throw RemoteException.
 */
public abstract class RemoteOperation<A extends ApiDefinition.Client, ResultT> {
    @Deprecated
    public RemoteOperation() {
    }

    public abstract void doExecute(final A client, final ResultHolder2<ResultT> result) throws RemoteException;
}
