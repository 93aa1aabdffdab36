/*
 * Completes a pending task from a status callback. On success it fetches the client's result with
 * a zero timeout and delivers it inside the holder's response. Otherwise it fails the task with an
 * exception built from the status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public final class ResultCallback4 implements PendingResult2.ResultCallback
{
    public final PendingResult2 client;
    public final ResultHolder2 completionSource;
    public final Registry.Decoder holder;

    public ResultCallback4(PendingResult2 client, ResultHolder2 completionSource, Registry.Decoder holder, Registry.Tag tag)
    {
        this.client = client;
        this.completionSource = completionSource;
        this.holder = holder;
    }

    @Override
    public final void onResult(Status status)
    {
        if (status.H())
        {
            ApiResult result = client.await(0L, TimeUnit.MILLISECONDS);
            // The response object held by holder is filled in and then set as the task's result.
            ApiResponse response = ((DataHolder2) holder).data;
            response.result = result;
            completionSource.source.setResult(response);
        }
        else
        {
            StatusException exception = StatusExceptions.fromStatus(status);
            completionSource.source.setException(exception);
        }
    }
}
