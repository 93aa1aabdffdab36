/*
 * Delivers one result to every consumer waiting in ResultCache.pending under this dispatcher's
 * key, then forgets them.
 */
package unnamed;

import java.util.ArrayList;

public class KeyedDispatcher implements SerialHandlerThread.ResultConsumer<ResultCache.Result> {
    public final String key;

    public KeyedDispatcher(String key) {
        this.key = key;
    }

    @Override
    public void accept(ResultCache.Result result) {
        ArrayList list;
        synchronized (ResultCache.lock) {
            SmallHashMap<String, ArrayList<SerialHandlerThread.ResultConsumer<ResultCache.Result>>> smallHashMap = ResultCache.pending;
            list = smallHashMap.get(this.key);
            if (list == null) {
                return;
            }
            // The list is taken out under the lock so each waiting consumer gets the result once;
            // the callbacks then run outside the lock.
            smallHashMap.remove(this.key);
        }

        for (int i = 0; i < list.size(); i++) {
            ((SerialHandlerThread.ResultConsumer) list.get(i)).accept(result);
        }
    }
}
