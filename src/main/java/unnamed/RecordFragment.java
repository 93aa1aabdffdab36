package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Child without a view that SyncProgressFragment adds for a {@link DownloadRequest} it received
 * as errorInfo; the request travels in the arguments under {@link #EXTRA_RECORD}.
 */
public class RecordFragment extends Fragment {

    public static final String EXTRA_RECORD = RecordFragment.class.getSimpleName() + ".extraRecord";

    public RecordListener listener;

    public interface RecordListener {
    }

    public DownloadRequest getRecord() {
        return getArguments() == null ? null : (DownloadRequest) getArguments().getParcelable(EXTRA_RECORD);
    }
}
