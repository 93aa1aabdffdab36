package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Periodic update of a tour video page: while the page's player plays, {@link #updateRunnable}
 * runs again every 50 ms on the main thread. The page stops it in onPause and posts it in
 * onResume.
 */
public class PlaybackHelper {

    /** Implemented by the page that owns the video. */
    public interface PlaybackListener {
    }

    public final PlaybackListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Set by the page once its player has a data source. */
    public MediaPlayer mediaPlayer;

    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            MediaPlayer player = mediaPlayer;
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, 50);
            }
        }
    };

    public PlaybackHelper(PlaybackListener listener) {
        this.listener = listener;
    }
}
