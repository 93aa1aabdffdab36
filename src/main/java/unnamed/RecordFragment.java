package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.core.App;

/**
 * Child without a view that SyncProgressFragment adds for a {@link DownloadRequest} it received
 * as errorInfo; the request travels in the arguments under {@link #EXTRA_RECORD}. It runs the
 * download once (SyncEventSender.download) on the task executor and hands its progress and outcome
 * to the listener on the main thread. It is retained, so a running download outlives a rotation
 * and reaches the listener that SyncProgressFragment binds again.
 */
public class RecordFragment extends Fragment {

    public static final String EXTRA_RECORD = RecordFragment.class.getSimpleName() + ".extraRecord";

    public RecordListener listener;

    public interface RecordListener extends SyncEventSender.SyncListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        final DownloadRequest record = getRecord();
        if (savedInstanceState != null || record == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final SyncEventSender.SyncListener forward = new SyncEventSender.SyncListener() {
            @Override
            public void onProgress(final int current, final int total) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(current, total);
                        }
                    }
                });
            }

            @Override
            public void onSynced(final long sinceRevision) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSynced(sinceRevision);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final SyncEventSender.UnrecoverableError unrecoverable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailed(unrecoverable);
                        }
                    }
                });
            }
        };
        App.get(TaskExecutor.class).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new SyncEventSender(record.userId, record.lockToken)
                            .download(record.revision, record.dropLocalData, forward);
                } catch (RuntimeException e) {
                    forward.onFailed(new SyncEventSender.UnrecoverableError(e));
                }
            }
        });
    }

    public DownloadRequest getRecord() {
        return getArguments() == null ? null : (DownloadRequest) getArguments().getParcelable(EXTRA_RECORD);
    }
}
