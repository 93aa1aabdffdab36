/*
 * Delivers RsaKeyHelper key store results on the thread of the given looper. A message with what 0
 * calls onSuccess with the task, and what 1 whose data holds an error_data_key value calls onError
 * with it cast to Exception. Any other message, or a null callback, is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResultHandler extends Handler {
    public final RsaKeyHelper.KeyStoreCallback listener;
    public final RsaKeyHelper task;

    public ResultHandler(RsaKeyHelper task, Looper looper, RsaKeyHelper.KeyStoreCallback callback) {
        super(looper);
        this.task = task;
        this.listener = callback;
    }

    @Override // android.os.Handler
    public void handleMessage(Message intent) {
        super.handleMessage(intent);
        RsaKeyHelper.KeyStoreCallback callback = this.listener;
        if (callback != null) {
            int what = intent.what;
            if (what != 0) {
                if (what == 1 && intent.getData().containsKey("error_data_key")) {
                    callback.onError((Exception) intent.getData().getSerializable("error_data_key"));
                    return;
                }
                return;
            }
            callback.onSuccess(this.task);
        }
    }
}
