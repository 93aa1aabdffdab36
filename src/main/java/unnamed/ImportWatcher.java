package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the data import that SyncProgressFragment starts when the wizard finishes. lastUpdates
 * holds each account's last update time (ms) when watching began; every refresh-state broadcast
 * until the import's end counts, on the background thread, the accounts updated since then and
 * hands the count on to the listener.
 */
public class ImportWatcher {

    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    public SyncImportListener listener;
    public final Map<Long, Long> lastUpdates = new HashMap<>();
    /** Task uid of the import being watched. */
    public int importState;

    public final BroadcastReceiver importReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int refreshState = intent.getIntExtra("refresh.state", 0);
            final Handler handler = backgroundHandler;
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRefreshState(refreshState);
                }
            });
        }
    };

    public void onRefreshState(final int refreshState) {
        final SyncImportListener l = listener;
        if (l == null) {
            return;
        }
        List<Konto> konten = App.getDao(KontoDao.class).loadAll();
        int updated = 0;
        for (Konto konto : konten) {
            Long before = lastUpdates.get(konto.getId());
            if (konto.getLetzteAktualisierung() != null
                    && (before == null || konto.getLetzteAktualisierung().getTime() > before)) {
                updated++;
            }
        }
        // 999 is sent when the import service has no tasks left.
        final int done = updated;
        final int total = konten.size();
        if (refreshState == 999) {
            // The watched import is over; the imports that its end starts (the categorising) are not watched.
            listener = null;
        }
        // The view model's values drive views, so they are set on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onImportProgress(done, total, refreshState == 999);
            }
        });
    }
}
