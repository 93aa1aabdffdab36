/*
 * Commits a view's value to the model on global layout and/or pre-draw passes of the view tree, as
 * set by the two constructor flags. Once bound, and only when the binding is writable, it listens
 * for the view being attached. Attaching registers the tree listeners on the root view's observer,
 * and detaching or unbinding removes them.
 */
package de.welnezo.finanzassistent.model.bind;

import com.fenbevex.bestsignswtoken.Constants2;

import android.view.View;
import android.view.ViewTreeObserver;

import unnamed.ViewUtils;

public abstract class GlobalViewTreeTrackingView<AValue, AView extends View> extends BindableView<AValue, AView> implements View.OnAttachStateChangeListener,
		ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener {

	public static final boolean DEBUG;
	public static final String TAG = "GlobalViewTreeTrackingView";

	public final boolean trackLayout;
	public final boolean trackPreDraw;

	static {
		int logLevel = Constants2.LOG_LEVEL;
		// DEBUG is fixed at false, so the debug blocks below never run.
		DEBUG = false;
	}

	public GlobalViewTreeTrackingView(AView view, boolean trackGlobalLayout, boolean trackPreDraw) {
		super(view);

		this.trackLayout = trackGlobalLayout;
		this.trackPreDraw = trackPreDraw;
	}

	@Override
	public void onBound() {
		if (DEBUG) {
			toString();
			int logLevel = Constants2.LOG_LEVEL;
		}

		super.onBound();

		if (!isBindingReadOnly()) {
			mView.addOnAttachStateChangeListener(this);
		}
	}

	@Override
	public void onGlobalLayout() {
		if (DEBUG) {
			toString();
			int logLevel = Constants2.LOG_LEVEL;
		}

		commitValueToModel();
	}

	@Override
	public boolean onPreDraw() {
		if (DEBUG) {
			toString();
			int logLevel = Constants2.LOG_LEVEL;
		}

		commitValueToModel();

		// Returning true lets the pending draw go ahead.
		return true;
	}

	@Override
	public void onUnbinding() {
		if (DEBUG) {
			toString();
			int logLevel = Constants2.LOG_LEVEL;
		}

		mView.removeOnAttachStateChangeListener(this);
		// Calling the detach handler directly removes the tree listeners even while the view is
		// still attached.
		onViewDetachedFromWindow(mView);

		super.onUnbinding();
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		if (DEBUG) {
			toString();
			int logLevel = Constants2.LOG_LEVEL;
		}

		if (v != mView) {
			return;
		}

		// Listeners go on the root view's observer, the same one the detach handler removes the
		// pre-draw listener from.
		ViewTreeObserver vto =	mView.getRootView().getViewTreeObserver();

		if (trackLayout) {
			vto.addOnGlobalLayoutListener(this);
		}

		if (trackPreDraw) {
			vto.addOnPreDrawListener(this);
		}
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		if (DEBUG) {
			toString();
			int logLevel = Constants2.LOG_LEVEL;
		}

		if (v != mView) {
			return;
		}

		ViewTreeObserver vto = mView.getRootView().getViewTreeObserver();

		ViewUtils.removeLayoutListener(mView, this);
		vto.removeOnPreDrawListener(this);
	}
}
