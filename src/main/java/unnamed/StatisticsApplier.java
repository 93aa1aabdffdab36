/*
 * Publishes a finished StatisticsLoader run to its editor on the main thread, where the loader
 * posts it. It turns the counters into prognoses, the match count and visibility, and sets
 * hasAmount so a fixed amount is asked for only when nothing matched, then hides the loading
 * indicator.
 */
package unnamed;

import android.view.View;
import de.welnezo.finanzassistent.core.App;

public class StatisticsApplier implements Runnable {
    public final StatisticsLoader loader;

    public StatisticsApplier(StatisticsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        boolean noResults = loader.matchCount == 0;
        if (noResults) {
            loader.editor.lastValuePrognosis = null;
            loader.editor.averageValuePrognosis = null;
        } else {
            // lastUmsatz is set whenever matchCount is above zero, since both counting paths
            // assign it on their first match. Example: a sum of -150.0 over 3 matches gives an
            // average of -50.0.
            loader.editor.lastValuePrognosis = loader.lastUmsatz.getBetrag();
            loader.editor.averageValuePrognosis = loader.amountSum / loader.matchCount;
        }
        loader.editor.countText.setValue2(String.valueOf(loader.matchCount));
        loader.editor.statisticsVisibility.setValue2(loader.matchCount <= 0 ? View.GONE : View.VISIBLE);

        // a fixed amount is only asked for when no transaction matches
        loader.editor.hasAmount.setValue2(noResults);

        // An AccountsUpdatedEvent is posted through the bus's handler only when something matched.
        if (!noResults) {
            EventBus bus = App.getEventBus();
            AccountsUpdatedEvent event = new AccountsUpdatedEvent();
            bus.handler.post(EventPoster.obtain(bus, event, null));
        }
        loader.editor.loadingVisibility.setValue2(View.GONE);
    }
}
