package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

/**
 * Base of the app's and the token library's activities: an AppCompatActivity whose support action mode is the
 * app's {@link ActionMode2}, run on AppCompat's action mode.
 */
public class HostActivity extends AppCompatActivity {

    /** Starts an action mode; returns null if the callback refuses it. */
    public ActionMode2 startSupportActionMode(final ActionMode2.Callback callback) {
        final SupportMode mode = new SupportMode(callback);
        return startSupportActionMode(mode) != null ? mode : null;
    }

    /** An {@link ActionMode2} over AppCompat's action mode, which reports its events to the app's callback. */
    public static final class SupportMode extends ActionMode2 implements ActionMode.Callback {

        public final ActionMode2.Callback callback;
        public ActionMode mode;

        public SupportMode(final ActionMode2.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
            this.mode = mode;
            return callback.onCreateActionMode(this, menu);
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            return callback.onPrepareActionMode(this, menu);
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            return callback.onActionItemClicked(this, item);
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {
            callback.onDestroyActionMode(this);
        }

        @Override
        public void setTitle(final CharSequence title) {
            mode.setTitle(title);
        }

        @Override
        public void setTitle(final int resId) {
            mode.setTitle(resId);
        }

        @Override
        public void setSubtitle(final CharSequence subtitle) {
            mode.setSubtitle(subtitle);
        }

        @Override
        public void setSubtitleRes(final int resId) {
            mode.setSubtitle(resId);
        }

        @Override
        public void setTitleOptional(final boolean titleOptional) {
            super.setTitleOptional(titleOptional);
            mode.setTitleOptionalHint(titleOptional);
        }

        @Override
        public boolean isTitleOptional() {
            return mode.isTitleOptional();
        }

        @Override
        public void setCustomView(final View view) {
            mode.setCustomView(view);
        }

        @Override
        public void invalidate() {
            mode.invalidate();
        }

        @Override
        public void finish() {
            mode.finish();
        }

        @Override
        public Menu getMenu() {
            return mode.getMenu();
        }

        @Override
        public CharSequence getTitle() {
            return mode.getTitle();
        }

        @Override
        public CharSequence getSubtitle() {
            return mode.getSubtitle();
        }

        @Override
        public View getCustomView() {
            return mode.getCustomView();
        }

        @Override
        public MenuInflater getMenuInflater() {
            return mode.getMenuInflater();
        }
    }
}
