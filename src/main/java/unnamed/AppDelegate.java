/*
 * Abstract base for a delegate that takes an activity's lifecycle, content-view, toolbar, action
 * bar, menu and view-inflation calls, with most behavior left to subclasses. A static set of weak
 * references, guarded by LOCK, records delegates without keeping them alive. removeDelegate walks
 * that set once and drops both the given delegate and any entries whose referent has been
 * collected. Night mode and base-context handling have default implementations that subclasses may
 * override.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AppDelegate {

    /**
     * Weak references let delegates be garbage collected while still listed; removeDelegate walks
     * the set only while holding LOCK.
     */
    public static final HashArraySet<WeakReference<AppDelegate>>
            activeDelegates = new HashArraySet<>();

    public static final Object LOCK = new Object();

    /**
     * Removes the given delegate and any delegates that have already been garbage collected.
     */
    public static void removeDelegate(AppDelegate delegate) {
        synchronized (LOCK) {
            Iterator<WeakReference<AppDelegate>> iterator = activeDelegates.iterator();
            while (iterator.hasNext()) {
                AppDelegate other = iterator.next().get();
                // Matching is by identity, not equals; a null from get() means the delegate was
                // collected, so that stale entry is removed in the same pass.
                if (other == delegate || other == null) {
                    // Removal goes through the iterator so the walk can continue past the removed
                    // entry.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The base class stores nothing; subclasses that support a per-delegate night mode override
     * this together with getLocalNightMode.
     */
    public void setLocalNightMode(int mode) {
    }

    public abstract void setTitle(CharSequence title);

    public abstract ActionMode startSupportActionMode(ActionMode.Callback callback);

    public abstract void addContentView(View view, ViewGroup.LayoutParams params);

    public Context attachBaseContext(Context baseContext) {
        // The default hands back the given context unchanged; overrides may return a different
        // one.
        return baseContext;
    }

    public abstract View createView(View parent, String name, Context context, AttributeSet attrs);

    public abstract <T extends View> T findViewById(int id);

    public abstract ActionBarDrawerToggle.Delegate getDrawerToggleDelegate();

    public int getLocalNightMode() {
        // The base class always returns -100, whatever setLocalNightMode was given, because the
        // base setter keeps no value.
        return -100;
    }

    public abstract MenuInflater getMenuInflater();

    public abstract ActionBar getSupportActionBar();

    public abstract void installViewFactory();

    public abstract void onDestroyDelegate();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onCreateDelegate(Bundle savedInstanceState);

    public abstract void onPostResume();

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void onStartDelegate();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onStopDelegate();

    public abstract void onResumeDelegate();

    public abstract boolean requestWindowFeature(int featureId);

    public abstract void setContentView(int layoutResID);

    public abstract void setContentViewView(View view);

    public abstract void setContentViewWithParams(View view, ViewGroup.LayoutParams params);

    public abstract void setSupportActionBar(Toolbar toolbar);
}
