package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.fenbevex.bestsignswtoken.ResultListener;

import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public final class TransformedResult<R extends ApiResult> extends AbstractResultHolder<R> implements ResultListener<R> {
    public final Object lock = new Object();
    public final WeakReference<GoogleApiClientKit> clientRef;
    public final CallbackHandler handler;

    /**
     * Only Releasable results are touched. A RuntimeException from release is logged as a warning
     * and swallowed, so the caller always continues.
     */
    public static void releaseQuietly(ApiResult result) {
        if (result instanceof Releasable) {
            try {
                ((Releasable) result).release();
            } catch (RuntimeException e) {
                String valueOf = String.valueOf(result);
                // 18 is the length of "Unable to release ", so the builder is sized exactly for
                // prefix plus value.
                StringBuilder sb = new StringBuilder(valueOf.length() + 18);
                sb.append("Unable to release ");
                sb.append(valueOf);
                Log.w("TransformedResultImpl", sb.toString(), e);
            }
        }
    }

    @Override
    public final void onResult(R result) {
        synchronized (this.lock) {
            // A failed result is reported through setFailure and then released. A successful
            // result is not released here.
            if (!result.getStatus().isSuccess()) {
                setFailure(result.getStatus());
                releaseQuietly(result);
            } else {
                GoogleApiClientKit googleApiClient = this.clientRef.get();
            }
        }
    }

    public final void setFailure(Status status) {
        synchronized (this.lock) {
            notifyFailure(status);
        }
    }

    public final void notifyFailure(Status status) {
        synchronized (this.lock) {
            GoogleApiClientKit googleApiClient = this.clientRef.get();
        }
    }

    public TransformedResult(WeakReference<GoogleApiClientKit> weakReference) {
        // A null reference is rejected, but the referent itself may already be cleared.
        Intrinsics.checkNotNull(weakReference, "GoogleApiClient reference must not be null");
        this.clientRef = weakReference;
        GoogleApiClientKit googleApiClient = weakReference.get();
        // Callbacks go to the client's looper while the client is still reachable, and to the main
        // looper otherwise.
        this.handler = new CallbackHandler(this, googleApiClient != null ? googleApiClient.getLooper() : Looper.getMainLooper());
    }
}
