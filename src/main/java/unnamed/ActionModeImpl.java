/*
 * Action mode backed by an ActionBarContextView: title, subtitle and custom view calls are
 * forwarded to the bar, while menu preparation, item clicks and teardown go to the
 * ActionModeCallback. The constructor builds a MenuBuilder on the bar's context and registers this
 * object as its callback, so menu selections and mode changes flow back through onMenuItemSelected
 * and onMenuModeChange. finish notifies the callback at most once.
 */
package unnamed;

import androidx.appcompat.view.SupportMenuInflater;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ActionModeImpl extends ActionMode2 implements androidx.appcompat.view.menu.MenuBuilder.Callback {

	public Context context;
	public ActionBarContextView actionBarView;
	public ActionMode2.ActionModeCallback callback;
	public boolean finished;
	public androidx.appcompat.view.menu.MenuBuilder menuBuilder;
	/**
	 * Held weakly, so getCustomView returns null once the view has been collected or when none was
	 * set.
	 */
	public WeakReference<View> customViewRef;

	public ActionModeImpl(Context context, ActionBarContextView actionBarView,
			ActionMode2.ActionModeCallback callback, boolean isLight) {
		this.context = context;
		this.actionBarView = actionBarView;
		this.callback = callback;

		androidx.appcompat.view.menu.MenuBuilder menuBuilder =
				new androidx.appcompat.view.menu.MenuBuilder(actionBarView.getContext());
		menuBuilder.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		this.menuBuilder = menuBuilder;
		// Routes item selections on this menu to onMenuItemSelected, which passes them to the
		// callback's onActionItemClicked.
		menuBuilder.setCallback(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.actionBarView.setTitle(title);
	}

	@Override
	public void setTitle(int resId) {
		// The resource id is resolved through the stored context, not the bar's context.
		this.actionBarView.setTitle(this.context.getString(resId));
	}

	@Override
	public void setTitleOptional(boolean titleOptional) {
		// The inherited hint is stored, but isTitleOptional reads the value back from the bar.
		this.titleOptionalHint = titleOptional;
		this.actionBarView.setTitleOptional(titleOptional);
	}

	@Override
	public void setSubtitleRes(int resId) {
		this.actionBarView.setSubtitle(this.context.getString(resId));
	}

	@Override
	public void setSubtitle(CharSequence subtitle) {
		this.actionBarView.setSubtitle(subtitle);
	}

	@Override
	public void setCustomView(View customView) {
		this.actionBarView.setCustomView(customView);

		WeakReference<View> weakReference;
		if (customView != null) {
			weakReference = new WeakReference<View>(customView);
		} else {
			weakReference = null;
		}

		// Passing null clears the reference instead of wrapping null.
		this.customViewRef = weakReference;
	}

	@Override
	public void invalidate() {
		// Re-runs onPrepareActionMode on the same menu builder, so items change in place.
		this.callback.onPrepareActionMode(this, this.menuBuilder);
	}

	@Override
	public void finish() {
		// The flag is never cleared here, so repeat calls send no further accessibility event and
		// onDestroyActionMode runs at most once.
		if (!this.finished) {
			this.finished = true;
			this.actionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
			this.callback.onDestroyActionMode(this);
		}
	}

	@Override
	public Menu getMenu() {
		return this.menuBuilder;
	}

	@Override
	public CharSequence getTitle() {
		return this.actionBarView.getTitle();
	}

	@Override
	public CharSequence getSubtitle() {
		return this.actionBarView.getSubtitle();
	}

	@Override
	public View getCustomView() {
		View result;
		if (this.customViewRef != null) {
			result = this.customViewRef.get();
		} else {
			result = null;
		}

		return result;
	}

	@Override
	public MenuInflater getMenuInflater() {
		Context context = this.actionBarView.getContext();
		// A new inflater is created on each call, bound to the bar's context.
		return new SupportMenuInflater(context);
	}

	@Override
	public boolean isTitleOptional() {
		return this.actionBarView.isTitleOptional();
	}

	@Override
	public boolean onMenuItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item) {
		return this.callback.onActionItemClicked(this, item);
	}

	@Override
	public void onMenuModeChange(androidx.appcompat.view.menu.MenuBuilder menu) {
		// The menu is prepared again before the overflow is shown, so the overflow reflects
		// current items.
		this.invalidate();
		this.actionBarView.showOverflowMenu();
	}
}
