/*
 * Records tracking events and fans them out to in-process listeners. Each event is handed to
 * RemoteLoggerService as queued work, then delivered to every listener registered for the event's
 * title. The listener map is shared between callers, and both registration and dispatch
 * synchronize on it.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.utils.tracking.RemoteLoggerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventTracker
{
    /**
     * Listeners grouped by event title; the list for a title is created on its first registration.
     */
    public final Map<String, List<TrackingListener>> listeners;
    
    public EventTracker() {
        super();
        this.listeners = new HashMap<String, List<TrackingListener>>();
    }
    
    public static EventTracker getInstance() {
        return App.get(EventTracker.class);
    }
    
    public DebugReport trackEvent(final String title, final String message) {
        return this.dispatchEvent(new DebugReport(title, StringUtils3.now(), message));
    }
    
    /**
     * The event is queued for the service before any listener runs, so queuing happens even when
     * the title is empty and no listener is notified. Listeners run on the caller's thread while
     * the map lock is held.
     */
    public DebugReport dispatchEvent(final DebugReport debugReport) {
        final App app = App.instance;
        final int state = RemoteLoggerService.defaultFlags;
        final Intent intent = new Intent(app, RemoteLoggerService.class);
        intent.setAction("RemoteLoggerService.WRITE_TRACKING_EVENT");
        final Bundle bundle = new Bundle();
        bundle.putSerializable("RemoteLoggerService.TRACKING_EVENT", debugReport);
        intent.putExtras(bundle);
        RemoteLoggerService.enqueueWork(app, RemoteLoggerService.class, 1001, intent);
        final int logLevel = Constants2.logLevel;
        if (!TextUtils.isEmpty(debugReport.title)) {
            synchronized (this.listeners) {
                final List<TrackingListener> list = this.listeners.get(debugReport.title);
                if (list != null) {
                    for (final TrackingListener listener : list) {
                        listener.onEvent(debugReport);
                    }
                }
            }
        }
        return debugReport;
    }
    
    public DebugReport trackSimpleEvent(final String title) {
        return this.dispatchEvent(new DebugReport(title));
    }
    
    /**
     * The same listener may be added more than once and is then called once per registration.
     */
    public void addListener(final String title, final TrackingListener trackingListener) {
        synchronized (this.listeners) {
            List<TrackingListener> list;
            if ((list = this.listeners.get(title)) == null) {
                list = new ArrayList<TrackingListener>();
                this.listeners.put(title, list);
            }
            list.add(trackingListener);
        }
    }
}
