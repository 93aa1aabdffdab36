/*
 * Drives a loading overlay over an activity's content: a title strip inside a container, plus a
 * SmoothProgressBar. onActivityViewAttached finds the views and loads default texts, color and
 * animation time. applyStyle then lets the theme style override those values before the bar's
 * layout and clip drawable are built, so the order matters. canHandle slides and fades the overlay
 * in, and isEnabled animates it out. When the hide ends, HideAnimatorListener hides the content
 * and calls reset, which returns the bar and title to the determinate loading state.
 * onScaleChanged feeds progress, onResume switches to indeterminate with the empty text, and
 * onPause fades the container.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBarUtils;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

public class LoadingOverlay extends ActivityCallbacks {

	public SmoothProgressBar progressBar;

	public TextView titleView;

	public ViewGroup container;

	public CharSequence loadingText;

	public CharSequence emptyText;

	public CharSequence errorText;

	public View contentView;

	public int backgroundColor;

	public int gravity;

	/**
	 * Starts as WRAP_CONTENT. applyStyle replaces it only when the style sets a bar height, and it
	 * is read when the bar's layout params are built.
	 */
	public int barHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;

	public long animationDuration;

	/**
	 * Shapes onScaleChanged progress: with the default factor it returns the square of its input,
	 * so early progress moves slowly.
	 */
	public final Interpolator interpolator = new AccelerateInterpolator();

	/**
	 * Hides the overlay if contentView is not GONE and reports whether a hide started. When the
	 * container is at least half opaque, it also slides up by its own height while the content
	 * fades; otherwise only the fade runs. contentView stays visible until the listener sets GONE
	 * at the animation's end.
	 */
	@Override
	public boolean isEnabled() {
		boolean result = contentView.getVisibility() != View.GONE;
		if (result) {
			Animator animator;
			if (container.getAlpha() >= 0.5f) {
				AnimatorSet set = new AnimatorSet();
				animator = set;

				set.playTogether(ObjectAnimator.ofFloat(container, "translationY", 0f, -container.getHeight()),
						ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f));
			} else {
				animator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
			}

			animator.setDuration(animationDuration);
			animator.addListener(new HideAnimatorListener());
			animator.start();
		}

		return result;
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		// Re-applies the theme style to contentView, because styled values can differ under the
		// new configuration.
		applyStyle(activity, contentView);
	}

	@Override
	public void onScaleChanged(float scale) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			// Example: scale 0.5 becomes 0.25, so with a max of 100 the bar shows 25.
			scale = interpolator.getInterpolation(scale);
			progressBar.setProgress(Math.round(progressBar.getMax() * scale));
		}
	}

	@Override
	public void onPause() {
		if (container != null) {
			// Only fades the container; reset later restores its alpha to 1.
			ObjectAnimator.ofFloat(container, "alpha", 1f, 0f).start();
		}
	}

	@Override
	public void onResume() {
		if (titleView != null) {
			titleView.setText(emptyText);
		}

		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);

			// Switches to the indeterminate animation, which reset turns off again.
			progressBar.setIndeterminate(true);
		}
	}

	@Override
	public void onActivityViewAttached(Activity activity, View view) {
		contentView = view;

		progressBar = (SmoothProgressBar) view.findViewById(R.id.progressBar);
		titleView = (TextView) view.findViewById(R.id.dummy_toolbar);
		container = (ViewGroup) view.findViewById(R.id.loading_overlay);

		// Texts, color and duration are loaded before applyStyle so that style values can
		// overwrite these defaults.
		loadingText = activity.getString(R.string.dummy_progress_loading);
		emptyText = activity.getString(R.string.dummy_progress_empty);
		errorText = activity.getString(R.string.dummy_progress_error);

		animationDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
		backgroundColor = activity.getResources().getColor(R.color.toolbar_shadow);

		// Must run before the layout params are built, because it sets the gravity and barHeight
		// read below.
		applyStyle(activity, view);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);

		// 0 lays the bar over the bottom edge of the overlay, 1 places it below the overlay
		switch (gravity) {
			case 0:
				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.loading_overlay);
				break;
			case 1:
				params.addRule(RelativeLayout.BELOW, R.id.loading_overlay);
				break;
		}

		progressBar.setLayoutParams(params);

		if (progressBar != null) {
			ShapeDrawable shape = new ShapeDrawable();
			shape.setShape(new RectShape());
			shape.getPaint().setColor(backgroundColor);
			// Clipped horizontally about the center, so as progress rises the colored bar grows
			// outward from the middle.
			ClipDrawable drawable = new ClipDrawable(shape, Gravity.CENTER, ClipDrawable.HORIZONTAL);

			progressBar.setProgressDrawable(drawable);
		}

		// Leaves the overlay in its determinate loading state with progress 0.
		reset();
	}

	/**
	 * Shows the overlay when contentView is not VISIBLE and returns whether it did. The container
	 * slides down from one container height above its place while the content fades from 0 to 1;
	 * an overlay that is already visible is left alone.
	 */
	@Override
	public boolean canHandle() {
		boolean result = contentView.getVisibility() != View.VISIBLE;
		if (result) {
			contentView.setVisibility(View.VISIBLE);

			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(container, "translationY", -container.getHeight(), 0f),
					ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f));
			set.setDuration(animationDuration);
			set.start();
		}

		return result;
	}

	/**
	 * Restores the loading look: bar visible and determinate at 0, title showing loadingText,
	 * container visible at full alpha. It runs after attach and at the end of each hide animation.
	 */
	public void reset() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			progressBar.setIndeterminate(false);
		}

		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(loadingText);
		}

		if (container != null) {
			container.setVisibility(View.VISIBLE);
			container.setAlpha(1f);
		}
	}

	public final void applyStyle(Activity activity, View view) {
		// Reads the custom style resolved from the theme attribute; the indexes below refer to
		// this array, which is recycled at the end.
		TypedArray a = obtainThemeArray(activity, R.attr.dummyProgressStyle, R.styleable.dummyProgressBar);

		if (container != null) {
			int actionBarSize;

			// The action bar size is used only as the default height for the container.
			TypedArray actionBar = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
			try {
				actionBarSize = actionBar.getDimensionPixelSize(0, 0);
			} finally {
				actionBar.recycle();
			}

			// Example: with nothing at index 1 and a 56-pixel action bar size, the container
			// becomes 56 pixels tall.
			int height = a.getDimensionPixelSize(1, actionBarSize);
			container.getLayoutParams().height = height;
			container.requestLayout();
		}

		Drawable background;
		// Index 0 takes precedence; otherwise the background comes from the theme's action bar
		// style.
		if (a.hasValue(0)) {
			background = a.getDrawable(0);
		} else {
			TypedArray bg = obtainThemeArray(activity, android.R.attr.actionBarStyle, new int[]{android.R.attr.background});
			try {
				background = bg.getDrawable(0);
			} finally {
				bg.recycle();
			}
		}

		if (background != null) {
			titleView.setBackgroundDrawable(background);
			if (container != null && background.getOpacity() == PixelFormat.OPAQUE) {
				container.setBackgroundResource(0);
			}
		}

		int defaultTitleTextStyle;
		Context wrapper = view.getContext();
		TypedArray toolbar = obtainThemeArray(wrapper, android.R.attr.actionBarStyle, new int[]{android.R.attr.titleTextStyle});
		try {
			defaultTitleTextStyle = toolbar.getResourceId(0, 0);
		} finally {
			toolbar.recycle();
		}

		// The style's title appearance at index 2 overrides the action bar's title style. If both
		// are 0, no appearance is applied.
		int titleTextStyle = a.getResourceId(2, defaultTitleTextStyle);
		if (titleTextStyle != 0) {
			titleView.setTextAppearance(wrapper, titleTextStyle);
		}

		if (a.hasValue(3)) {
			backgroundColor = a.getColor(3, backgroundColor);
		}

		// Defaults to 1, which places the bar below the overlay unless the style says otherwise.
		gravity = a.getInt(4, 1);
		if (a.hasValue(5)) {
			barHeight = a.getDimensionPixelSize(5, barHeight);
		}

		if (a.hasValue(6)) {
			loadingText = a.getString(6);
		}

		if (a.hasValue(7)) {
			emptyText = a.getString(7);
		}

		if (a.hasValue(8)) {
			errorText = a.getString(8);
		}

		// Each SmoothProgressBar attribute is applied only when present, so unset ones keep the
		// bar's current values.
		if (a.hasValue(9)) {
			int spbStyle = a.getResourceId(9, 0);
			if (spbStyle != 0) {
				Context barContext = progressBar.getContext();
				BaseInterpolator spbInterpolator = null;
				TypedArray spb = barContext.obtainStyledAttributes(null, R.styleable.SmoothProgressBar, 0, spbStyle);

				if (spb.hasValue(1)) {
					progressBar.setSmoothProgressDrawableColor(spb.getColor(1, 0));
				}

				if (spb.hasValue(11)) {
					int colorsId = spb.getResourceId(11, 0);
					if (colorsId != 0) {
						int[] colors = progressBar.getResources().getIntArray(colorsId);
						// An empty color array is ignored, so the drawable keeps its colors.
						if (colors != null && colors.length > 0) {
							progressBar.setSmoothProgressDrawableColors(colors);
						}
					}
				}

				if (spb.hasValue(4)) {
					progressBar.setSmoothProgressDrawableSectionsCount(spb.getInteger(4, 0));
				}

				if (spb.hasValue(3)) {
					progressBar.setSmoothProgressDrawableSeparatorLength(spb.getDimensionPixelSize(3, 0));
				}

				if (spb.hasValue(2)) {
					progressBar.setSmoothProgressDrawableStrokeWidth(spb.getDimension(2, 0f));
				}

				if (spb.hasValue(5)) {
					progressBar.setSmoothProgressDrawableSpeed(spb.getFloat(5, 0f));
				}

				if (spb.hasValue(6)) {
					progressBar.setSmoothProgressDrawableProgressiveStartSpeed(spb.getFloat(6, 0f));
				}

				if (spb.hasValue(7)) {
					progressBar.setSmoothProgressDrawableProgressiveStopSpeed(spb.getFloat(7, 0f));
				}

				if (spb.hasValue(9)) {
					progressBar.setSmoothProgressDrawableReversed(spb.getBoolean(9, false));
				}

				if (spb.hasValue(10)) {
					progressBar.setSmoothProgressDrawableMirrorMode(spb.getBoolean(10, false));
				}

				if (spb.hasValue(12)) {
					progressBar.setProgressiveStartActivated(spb.getBoolean(12, false));
				}

				if (spb.hasValue(13)) {
					progressBar.setSmoothProgressDrawableBackgroundDrawable(spb.getDrawable(13));
				}

				// Builds the background from the indeterminate drawable's current colors and
				// stroke width. It must therefore come after the color and stroke settings above,
				// and it replaces any background set from index 13.
				if (spb.hasValue(14) && spb.getBoolean(14, false)) {
					progressBar.setSmoothProgressDrawableBackgroundDrawable(
							SmoothProgressBarUtils.generateDrawableWithColors(((SmoothProgressDrawable) progressBar.getIndeterminateDrawable()).getColors(),
									((SmoothProgressDrawable) progressBar.getIndeterminateDrawable()).getStrokeWidth()));
				}

				if (spb.hasValue(8)) {
					// The default of -1, or any value outside 0 to 3, leaves spbInterpolator null,
					// so the bar keeps its current interpolator.
					int interpolatorType = spb.getInteger(8, -1);
					switch (interpolatorType) {
						case 0:
							spbInterpolator = new AccelerateInterpolator();
							break;
						case 1:
							spbInterpolator = new LinearInterpolator();
							break;
						case 2:
							spbInterpolator = new AccelerateDecelerateInterpolator();
							break;
						case 3:
							spbInterpolator = new DecelerateInterpolator();
							break;
					}

					if (spbInterpolator != null) {
						progressBar.setInterpolator(spbInterpolator);
					}
				}

				spb.recycle();
			}
		}

		a.recycle();
	}


	/**
	 * Runs when a hide animation ends: it hides contentView and resets the bar and title for the
	 * next show.
	 */
	public class HideAnimatorListener extends AnimatorListenerAdapter {

		@Override
		public void onAnimationEnd(Animator animation) {
			if (contentView != null) {
				contentView.setVisibility(View.GONE);
			}

			reset();
		}

	}

	/**
	 * Resolves a theme attribute to a style resource id, then reads attrs from that style; the
	 * caller must recycle the returned array.
	 */
	public static TypedArray obtainThemeArray(Context context, int styleId, int[] attrs) {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(styleId, typedValue, true);
		return context.obtainStyledAttributes(typedValue.resourceId, attrs);
	}

}
