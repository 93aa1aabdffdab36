package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Fills a 500-step bar one unit every 20 ms, so a full run takes about 500 × 20 ms = 10 s.
 */
public class BusyFragment extends Fragment {
    private int progress;
    private ProgressBar progressBar;
    private Handler handler;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(StringDecoder.valueOf("Qabot|lxNb\u007fac||w}`Wcda", 3),
                    new StringBuilder(StringDecoder.valueOf("ekoji}cdb-}{ua2aa{6`qmr;\u007fhlmeovo}%", 4))
                            .append(BusyFragment.getProgress(BusyFragment.this)).toString());
            // Rescheduling stops at the bar's max of 500, so the bar stays full instead of
            // restarting.
            if (BusyFragment.getProgress(BusyFragment.this) < 500) {
                BusyFragment.addProgress(BusyFragment.this, 1);
                BusyFragment.getProgressBar(BusyFragment.this).setProgress(BusyFragment.getProgress(BusyFragment.this));
                BusyFragment.scheduleNextUpdate(BusyFragment.this);
            }
        }
    };

    private final void postProgressUpdate() {
        handler.postDelayed(progressRunnable, 20L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(
            R.layout.fragment_enrollmentbusy,
            container,
            false);
        progressBar = (ProgressBar) fragment.findViewById(R.id.fenbevex_enrollmentbusy_progressbar);
        progressBar.setMax(500);

        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callback ends the loop while hidden, so no updates run against a paused
        // fragment.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler = new Handler();
        // Progress restarts at zero on every resume, so the bar refills from empty when the screen
        // returns.
        progress = 0;
        postProgressUpdate();
    }

    public static void scheduleNextUpdate(BusyFragment busyFragment) {
        busyFragment.postProgressUpdate();
    }

    public static int getProgress(BusyFragment busyFragment) {
        return busyFragment.progress;
    }

    public static ProgressBar getProgressBar(BusyFragment busyFragment) {
        return busyFragment.progressBar;
    }

    public static int addProgress(BusyFragment busyFragment, int n) {
        busyFragment.progress += n;

        return busyFragment.progress;
    }

    public static String getTitle() {
        return StringDecoder.valueOf("\":%8'", 1715);
    }
}
