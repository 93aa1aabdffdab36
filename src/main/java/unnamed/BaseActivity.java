/*
 * Abstract base activity: onCreate installs a layout inflater factory, marks the window secure,
 * registers with App and applies the action bar setup and entry animation, and finish applies the
 * exit animation. Action bar setup needs the action bar to exist, so updateRunnable retries it
 * every 50 ms until it does. Result code -10001 chains closing: finishAll sets it, and a
 * BaseActivity receiving it finishes too unless its state is 2. Activity and permission results go
 * on to the weakly held fragments, a session receiver lives only between onResume and onPause, and
 * a running action mode is tracked so back ends it.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.authorizationhandler.confirmation.BestSignConfirmationActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends HostActivity {

    /**
     * Used only by isLandscape to pick orientation-specific animation keys.
     */
    public final ViewUtils utils = App.get(ViewUtils.class);

    /**
     * Only read by finishAll: an unforced call refuses while this is 2; starts at 1.
     */
    public int state;

    /**
     * Mode returned by getDefaultActionBarMode; 1 means no home/up button.
     */
    public int defaultMode;

    /**
     * Mode last applied by applyActionBarState; onOptionsItemSelected reads it so home closes the
     * chain only in modes 2 and 4.
     */
    public int actionBarMode;
    /**
     * Created on the constructing thread's looper, so retries of updateRunnable run there.
     */
    public Handler handler = new Handler();
    public Runnable updateRunnable;
    /**
     * Set and cleared by ActionModeCallbackWrapper; non-null while an action mode started through
     * startSupportActionMode is running.
     */
    public ActionMode2 actionMode;
    /**
     * Weak references so tracked fragments can still be garbage collected; cleared entries are
     * skipped when forwarding and removed by findFragmentReference.
     */
    public List<WeakReference<BaseFragment>> fragmentRefs;
    /**
     * Receiver registered in onResume; null whenever none is registered.
     */
    public SessionBroadcastReceiver connectivityReceiver;

    public BaseActivity() {
        ActivityTracker activityTracker = App.get(ActivityTracker.class);
        state = 1;
        fragmentRefs = new LinkedList<>();
        defaultMode = 1;
        // Applies the action bar setup once the action bar exists, otherwise posts itself again
        // through scheduleActionBarSetup.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.getSupportActionBar() != null) {
                    BaseActivity.this.applyActionBarState();
                } else {
                    BaseActivity.this.scheduleActionBarSetup();
                }
            }
        };
    }

    // Finishes with a result code that makes the calling activity close as well.
    public boolean finishAll(boolean force) {
        // Example: finishAll(false) with state 2 returns false and leaves the activity open;
        // finishAll(true) closes regardless of state.
        if (!force && state == 2) {
            return false;
        }
        // -10001 is recognised in onActivityResult below, so a BaseActivity that started this one
        // closes too, and so on up the stack.
        setResult(-10001);
        toString();
        finish();
        return true;
    }

    // Applies the enter/leave animations passed in the intent extras, preferring orientation-specific ones.
    public void applyTransition(boolean create) {
        Intent intent = getIntent();
        String prefix = CategoryUiHelpers.newBuilder("BaseActivity.EXTRA_").append(create ? "CREATE" : "FINISH").toString();
        // Keys are made from the prefix, _ENTER or _LEAVE, _L for landscape or _P for portrait,
        // and _ANIM.
        String enterKey = StringConcat.concat(StringConcat.concat(prefix, "_ENTER"), isLandscape() ? "_L" : "_P", "_ANIM");
        String leaveKey = StringConcat.concat(StringConcat.concat(prefix, "_LEAVE"), !isLandscape() ? "_P" : "_L", "_ANIM");
        // The orientation-specific keys are used only when both are present; otherwise both fall
        // back to the keys without orientation.
        if (!intent.hasExtra(enterKey) || !intent.hasExtra(leaveKey)) {
            enterKey = StringConcat.concat(prefix, "_ENTER_ANIM");
            leaveKey = StringConcat.concat(prefix, "_LEAVE_ANIM");
        }
        int enterAnim = getIntent().getIntExtra(enterKey, -1);
        int leaveAnim = getIntent().getIntExtra(leaveKey, -1);
        // -1 marks a missing extra; the transition is overridden only when both animations are
        // given.
        if (enterAnim >= 0 && leaveAnim >= 0) {
            overridePendingTransition(enterAnim, leaveAnim);
        }
    }

    /**
     * Sets up the home/up button for the mode from getDefaultActionBarMode, or defers itself if
     * the action bar is not created yet.
     */
    public void applyActionBarState() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            scheduleActionBarSetup();
            return;
        }
        // Mode 0 counts as 1, so home/up is then switched off.
        if ((actionBarMode = getDefaultActionBarMode()) == 0) {
            actionBarMode = 1;
        }
        // ActionBarModeSwitchMap turns the mode's Bits ordinal into a case; ordinals it does not
        // list give 0 and keep the current indicator.
        switch (ActionBarModeSwitchMap.map[Bits.ordinal(actionBarMode)]) {
            case 1:
                // null restores the theme's default up indicator.
                supportActionBar.setHomeAsUpIndicator(null);
                break;
            case 2:
                supportActionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, 2131231032));
                break;
            case 3:
                supportActionBar.setHomeAsUpIndicator(2131231177);
                break;
            default:
                break;
        }
        // Home/up shows for any mode other than 1; the home area itself is shown in every mode.
        supportActionBar.setHomeButtonEnabled(actionBarMode != 1);
        supportActionBar.setDisplayHomeAsUpEnabled(actionBarMode != 1);
        supportActionBar.setDisplayShowHomeEnabled(true);
    }

    // Retries the action bar setup shortly, as it may not be available yet.
    public void scheduleActionBarSetup() {
        // Removing first keeps at most one pending retry however often this is called.
        handler.removeCallbacks(updateRunnable);
        handler.postDelayed(updateRunnable, 50L);
    }

    // Looks up the reference to the given fragment, dropping references that were cleared.
    public final WeakReference<BaseFragment> findFragmentReference(BaseFragment fragment) {
        Iterator<WeakReference<BaseFragment>> iterator = fragmentRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<BaseFragment> reference = iterator.next();
            // Cleared references are removed as they are met, so a search also prunes the list;
            // null is returned when no live entry matches.
            if (reference.get() == null) {
                iterator.remove();
                continue;
            }
            if (reference.get() == fragment) {
                return reference;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While an action mode runs, releasing back only ends it; the key is consumed and normal
        // back handling is skipped.
        if (actionMode != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            actionMode.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation has to be overridden after finish to take effect.
        applyTransition(false);
    }

    /**
     * Subclasses may override this to choose their mode; the base returns defaultMode.
     */
    public int getDefaultActionBarMode() {
        return defaultMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child closed with -10001: close this activity as well and stop, unless finishAll
        // refuses because state is 2, in which case the result is dispatched normally.
        if (resultCode == -10001 && finishAll(false)) {
            toString();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Iterates over a copy so a fragment may change fragmentRefs from its callback without
        // breaking the loop; cleared references are skipped.
        for (Iterator<WeakReference<BaseFragment>> iterator = new LinkedList<>(fragmentRefs).iterator(); iterator.hasNext();) {
            WeakReference<BaseFragment> reference = iterator.next();
            Fragment fragment = reference.get();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        App.trackScreen(getClass());
        AppCompatDelegate delegate = getDelegate();
        LayoutInflater inflater = LayoutInflater.from(this);
        DelegateViewCreator viewCreator = new DelegateViewCreator(delegate);
        // The factory must be set before super.onCreate: a LayoutInflater accepts only one
        // factory, and AppCompat would otherwise install its own there.
        inflater.setFactory2(new LayoutFactoryWrapper(viewCreator));
        super.onCreate(bundle);
        // FLAG_SECURE: keeps the content out of screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Paired with unregisterActivity in onDestroy.
        App.getInstance().registerActivity(this);
        // Only schedules a retry if the action bar does not exist yet.
        applyActionBarState();
        applyTransition(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        App.getInstance().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a pending retry so updateRunnable does not touch the action bar after the window
        // is gone.
        handler.removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        // Home in modes 2 and 4 closes this activity, and through -10001 its BaseActivity callers,
        // via finishAll(true), which ignores state; in other modes the item is left unhandled.
        if (item.getItemId() == android.R.id.home) {
            int mode = this.actionBarMode;
            if (mode == 2 || mode == 4) {
                finishAll(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the field after unregistering means a later pause does not unregister the same
        // receiver twice, which would throw.
        SessionBroadcastReceiver receiver = this.connectivityReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.connectivityReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Iterator<WeakReference<BaseFragment>> iterator = new LinkedList<>(fragmentRefs).iterator(); iterator.hasNext();) {
            WeakReference<BaseFragment> reference = iterator.next();
            BaseFragment fragment = reference.get();
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver on each resume, balanced by onPause.
        SessionBroadcastReceiver receiver = new SessionBroadcastReceiver(this);
        connectivityReceiver = receiver;
        registerReceiver(receiver, new SessionIntentFilter(receiver));
        // Reapplied on each resume in case getDefaultActionBarMode now returns a different mode.
        applyActionBarState();
    }

    @Override
    public ActionMode2 startSupportActionMode(ActionMode2.Callback callback) {
        // Wrapping records the mode in actionMode so dispatchKeyEvent can end it on back;
        // invalidate asks the callback to prepare the menu right away.
        ActionMode2 mode = super.startSupportActionMode(new ActionModeCallbackWrapper(callback));
        if (mode != null) {
            mode.invalidate();
        }
        return mode;
    }

    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
    }

    public boolean isLandscape() {
        return utils.isLandscape(this);
    }

    public boolean isNotBestSignConfirmation() {
        return !(this instanceof BestSignConfirmationActivity);
    }

    // Keeps track of the running action mode so the back key can close it.
    public class ActionModeCallbackWrapper implements ActionMode2.Callback {
        public final ActionMode2.Callback wrapped;

        public ActionModeCallbackWrapper(ActionMode2.Callback callback) {
            wrapped = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode2 mode, Menu menu) {
            // Recorded before the wrapped callback runs.
            BaseActivity.this.actionMode = mode;
            return wrapped.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
            return wrapped.onActionItemClicked(mode, item);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
            return wrapped.onPrepareActionMode(mode, menu);
        }

        @Override
        public void onDestroyActionMode(ActionMode2 mode) {
            // Cleared before delegating, so back handling returns to normal even if the wrapped
            // callback throws.
            BaseActivity.this.actionMode = null;
            wrapped.onDestroyActionMode(mode);
        }
    }
}
