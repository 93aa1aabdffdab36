package unnamed;

import android.content.IntentFilter;

import de.welnezo.finanzassistent.services.DataImportService;

/**
 * The broadcasts a RefreshStateReceiver handles: the import's refresh state and the category
 * calculation.
 */
public class RefreshIntentFilter extends IntentFilter {

    public final RefreshStateReceiver receiver;

    public RefreshIntentFilter(RefreshStateReceiver receiver) {
        super(DataImportService.refreshStateAction);
        addAction("CategoryCalculatingService.broadcast.ACTION");
        this.receiver = receiver;
    }
}
