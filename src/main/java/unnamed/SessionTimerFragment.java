package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Content of the blocking progress dialog that every screen's {@link SessionBroadcastReceiver} shows on
 * {@link #ACTION} while accounts are removed. {@link AccountRemovalTask} calls {@link #broadcastExpire()}
 * before and {@link #broadcastActivity()} after the removal ("extraAction" 0 and 1); the dialog closes itself
 * once the removal has ended.
 */
public class SessionTimerFragment extends BaseFragment {
    public static final String ACTION = "SessionTimerFragment.ACTION";

    /** True between broadcastExpire and broadcastActivity. */
    public static volatile boolean running;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!running) {
                close();
            }
        }
    };

    public static void broadcastExpire() {
        running = true;
        send(0);
    }

    public static void broadcastActivity() {
        running = false;
        send(1);
    }

    private static void send(int extraAction) {
        App.app.sendBroadcast(new Intent(ACTION).putExtra("extraAction", extraAction));
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return new ProgressBar(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, new IntentFilter(ACTION));
        // The removal may have ended before the dialog came up.
        if (!running) {
            close();
        }
    }

    /** The dialog closes only once its window is shown, so the finish waits for the view's attach. */
    private void close() {
        getView().post(this::finishHost);
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(receiver);
        super.onPause();
    }
}
