package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * Child without a view that SyncProgressFragment adds for a {@link DownloadRequest} it received
 * as errorInfo; the request travels in the arguments under {@link #EXTRA_RECORD}. It runs the
 * download once through a {@link SavedFormState} (its LoadTask on the task executor) and hands its
 * progress and outcome to the listener on the main thread. It is retained, so a running download
 * outlives a rotation and reaches the listener that SyncProgressFragment binds again.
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
        final SavedFormState state = new SavedFormState();
        state.detail.setValue2(record);
        state.position.addOnValueChangedListener(v -> handler.post(() -> {
            if (listener != null) listener.onProgress(v.getValue().first, v.getValue().second);
        }));
        state.amount.addOnValueChangedListener(v -> handler.post(() -> {
            if (listener != null) listener.onSynced(v.getValue());
        }));
        state.status.addOnValueChangedListener(v -> handler.post(() -> {
            if (listener != null) listener.onFailed(v.getValue());
        }));
        // Stopped without a session: a failure with no code, as SyncState's stop records.
        state.flag.addOnValueChangedListener(v -> handler.post(() -> {
            if (listener != null) listener.onFailed(new SyncEventSender.UnrecoverableError());
        }));
        state.presenter.dispatchState();
    }

    public DownloadRequest getRecord() {
        return getArguments() == null ? null : (DownloadRequest) getArguments().getParcelable(EXTRA_RECORD);
    }
}
