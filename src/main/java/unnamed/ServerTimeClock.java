package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;

import de.welnezo.finanzassistent.core.App;

import java.util.Date;

public class ServerTimeClock implements DateHolder {

	@Override
	public long getMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public Date getNow() {
		return new Date(System.currentTimeMillis());
	}

	@Override
	public Date getLast() {
		return roundTo(getNow());
	}

	/**
	 * Offset = local now minus the given date. For example, now 10,000 and date 9,000 give an
	 * offset of 1,000, so getLast later returns now minus 1,000. It also stores wall time minus
	 * elapsedRealtime as a baseline for reset.
	 */
	@Override
	public void setLast(Date date) {
		Date now = getNow();
		long diff = SystemClock.elapsedRealtime();
		saveTimeOffset(now.getTime() - date.getTime());
		saveTimeDiff(now.getTime() - diff);
	}

	@Override
    public Date roundTo(Date time) {
        if (time == null) return null;
        long diff = getOffset();
        return new Date(time.getTime() - diff);
    }

    @Override
    public void reset() {
        // If the wall clock moved since the baseline was stored, the offset shifts by the same
        // amount. A +5,000 ms jump adds 5,000 to the offset. Without a stored baseline, nothing
        // changes.
        long realtimeNow = System.currentTimeMillis();
        long diff = SystemClock.elapsedRealtime();

        if (!App.getService(SharedPreferences.class).contains("PREFS_TIME_DIFF")) return;
        long difPrev = App.getService(SharedPreferences.class).getLong("PREFS_TIME_DIFF", 0L);

        long difNew = realtimeNow - diff;
        saveTimeDiff(difNew);

        long timeOffset = getOffset();
        timeOffset += (difNew - difPrev);
        saveTimeOffset(timeOffset);
    }

    public long getOffset() {
    	SharedPreferences prefs = App.getService(SharedPreferences.class);
        return prefs.getLong("PREFS_TIME_OFFSET", 0L);
    }

    public void saveTimeDiff(long diff) {
    	App.getService(SharedPreferences.class).edit().putLong("PREFS_TIME_DIFF", diff).apply();
    }

    public void saveTimeOffset(long offset) {
    	// The offset is written with commit, which is synchronous. The baseline is written with
    	// apply, which is asynchronous.
    	App.getService(SharedPreferences.class).edit().putLong("PREFS_TIME_OFFSET", offset).commit();
    }

}
