package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * The app's contextual action mode: a bar over the action bar with a title and menu actions, reported to a
 * {@link Callback}. ActionModeImpl draws one itself; HostActivity hands on to AppCompat's.
 */
public abstract class ActionMode2 {

    /** The title-optional hint last set on the mode. */
    public boolean titleOptionalHint;

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitleRes(int resId);

    public void setTitleOptional(boolean titleOptional) {
        titleOptionalHint = titleOptional;
    }

    public boolean isTitleOptional() {
        return false;
    }

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();

    /** Receives the events of an action mode. */
    public interface Callback {
        boolean onCreateActionMode(ActionMode2 mode, Menu menu);

        boolean onPrepareActionMode(ActionMode2 mode, Menu menu);

        boolean onActionItemClicked(ActionMode2 mode, MenuItem item);

        void onDestroyActionMode(ActionMode2 mode);
    }

    /** The callback under the name its screens implement. */
    public interface ActionModeCallback extends Callback {
    }
}
