/*
 * Manages the error and helper caption TextViews shown under a TextInputLayout. Captions go into a
 * horizontal container created on first use. The error and helper slots (index 0 or 1) share a
 * weighted frame so they overlap, and other indexes sit after that frame. Moving between the none,
 * error and helper states goes through setCaptionState, which either fades and slides the views
 * with an AnimatorSet or switches their visibility at once. currentState changes only when that
 * switch completes, and afterwards the input layout's w, y and F methods are called.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenbevex.bestsignswtoken.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Caption states: 0 = none, 1 = error, 2 = helper text.
 * Caption views with index 0 or 1 are placed in the caption frame, all others
 * directly in the caption container.
 */
public final class CaptionController {

	public final Context context;

	public final TextInputLayout inputLayout;

	/**
	 * Created lazily by addCaptionView. While it is null, removeCaptionView and
	 * updateCaptionPadding do nothing.
	 */
	public LinearLayout captionContainer;

	/**
	 * Number of caption views currently added; the container is hidden when this drops to 0.
	 */
	public int captionCount;

	public FrameLayout captionFrame;

	/**
	 * The running state animation, kept so cancelAnimation can stop it; cleared when it ends.
	 */
	public Animator currentAnimator;

	/** This is used to animate the errorView and helperView appearing and disappearing. */
	public final float captionTranslationY;

	/**
	 * State currently on screen; in the animated path it is updated only when the animation ends.
	 */
	public int currentState;

	public CharSequence errorText;

	public boolean errorEnabled;

	public TextView errorView;

	public CharSequence errorContentDescription;

	public int errorTextAppearance;

	public ColorStateList errorViewTextColor;

	public CharSequence helperText;

	public boolean helperTextEnabled;

	public TextView helperView;

	public int helperTextAppearance;

	public ColorStateList helperTextColor;

	public Typeface typeface;

	/**
	 * Target state; updateCaptionState and setCaptionState move currentState toward it.
	 */
	public int validationState;

	public CaptionController(TextInputLayout textInputLayout) {
		context = textInputLayout.getContext();
		inputLayout = textInputLayout;

		// Pixel distance a caption slides down from when it appears.
		captionTranslationY = context.getResources()
				.getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
	}

	public void addCaptionView(TextView captionView, int index) {
		// The first call builds the container (full width, wrapping height) and a frame inside it.
		// The frame's zero width and weight of 1 let it take the row's free space.
		if (captionContainer == null && captionFrame == null) {
			captionContainer = new LinearLayout(context);
			captionContainer.setOrientation(LinearLayout.HORIZONTAL);
			inputLayout.addView(
					captionContainer,
					-1, -2);
			captionFrame = new FrameLayout(context);
			LinearLayout.LayoutParams frameLayoutParams =
					new LinearLayout.LayoutParams(0, -2, 1);
			captionContainer.addView(captionFrame, frameLayoutParams);
			// Padding depends on the edit text, so it is only applied here if one is already
			// attached.
			if (inputLayout.getEditText() != null) {
				updateCaptionPadding();
			}
		}
		// Error and helper views stack in the frame so one can fade over the other; other captions
		// line up after the frame.
		if (index == 0 || index == 1) {
			captionFrame.setVisibility(View.VISIBLE);
			captionFrame.addView(captionView);
		} else {
			LinearLayout.LayoutParams captionParams =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			captionContainer.addView(captionView, captionParams);
		}
		captionContainer.setVisibility(View.VISIBLE);
		captionCount++;
	}

	public void updateCaptionPadding() {
		if (captionContainer != null && inputLayout.getEditText() != null) {
			EditText editText = inputLayout.getEditText();
			// At large font scales the caption uses fixed dimension paddings. Otherwise it lines
			// up with the edit text's start and end padding and uses the default top padding. The
			// bottom padding is always 0.
			boolean captionInEditTextParentSpace = ResourceScaling.isLargeFontScale(context);

			LinearLayout captionParent = captionContainer;

			captionParent.setPaddingRelative(
					getPaddingOrDimen(
							captionInEditTextParentSpace,
							R.dimen.material_helper_text_font_1_3_padding_horizontal,
							editText.getPaddingStart()),
					getPaddingOrDimen(
							captionInEditTextParentSpace,
							R.dimen.material_helper_text_font_1_3_padding_top,
							context.getResources().getDimensionPixelSize(
									R.dimen.material_helper_text_default_padding_top)),
					getPaddingOrDimen(
							captionInEditTextParentSpace,
							R.dimen.material_helper_text_font_1_3_padding_horizontal,
							editText.getPaddingEnd()),
					0);
		}
	}

	/** Returns the dimension when requested, otherwise the given padding. */
	public final int getPaddingOrDimen(
			boolean isCalcFromEditText, int dimenId, int paddingIfNotCalcFromEditText) {
		return isCalcFromEditText
				? context.getResources().getDimensionPixelSize(dimenId) :
				paddingIfNotCalcFromEditText;
	}

	public void cancelAnimation() {
		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
	}

	public void updateCaptionState() {

		errorText = null;
		// Stops any transition still running before a new one is started.
		cancelAnimation();
		// when the error was displayed, fall back to the helper text if there is one
		if (currentState == 1) {
			// Example: with the helper enabled and helper text "Hint", the target becomes 2; with
			// empty helper text it becomes 0.
			if (helperTextEnabled && !TextUtils.isEmpty(helperText)) {
				validationState = 2;
			} else {
				validationState = 0;
			}
		}
		// If the error was not showing, validationState is passed on unchanged.
		setCaptionState(
				currentState,
				validationState,
				shouldAnimateCaption(errorView, null));
	}

	/** Animate showing and hiding the error and helper caption views. */
	public final void setCaptionState(
			final int oldState, final int newState, boolean animate) {

		// No change means no animation and no layout callbacks.
		if (oldState == newState) {
			return;
		}

		if (animate) {
			AnimatorSet captionAnimatorSet = new AnimatorSet();
			// Stored before starting so cancelAnimation can reach it.
			currentAnimator = captionAnimatorSet;
			ArrayList<Animator> animators = new ArrayList<>();
			// Helper animators are collected first, then error animators, and all of them play
			// together.
			addStateAnimators(
					animators, helperTextEnabled, helperView, 2, oldState, newState);

			addStateAnimators(
					animators, errorEnabled, errorView, 1, oldState, newState);

			AnimatorSets.playTogether(captionAnimatorSet, animators);

			final TextView captionViewFromState = getCaptionView(oldState);
			final TextView captionViewToState = getCaptionView(newState);
			final int finalState = newState;

			captionAnimatorSet.addListener(
					new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animator) {
							// The state is committed only here, after the transition finishes.
							currentState = finalState;
							currentAnimator = null;

							if (captionViewFromState != null) {
								captionViewFromState.setVisibility(View.INVISIBLE);

								// Leaving the error state clears the error text once the error
								// view is hidden.
								if (oldState == 1 && errorView != null) {
									errorView.setText(null);
								}
							}

							if (captionViewToState != null) {
								captionViewToState.setTranslationY(0);
								captionViewToState.setAlpha(1f);
							}
						}

						@Override
						public void onAnimationStart(Animator animation) {
							// The incoming view becomes visible at the start so its fade-in can be
							// seen.
							if (captionViewToState != null) {
								captionViewToState.setVisibility(View.VISIBLE);
							}
						}
					});
			captionAnimatorSet.start();
		} else {
			// State 0 has no view, so there is nothing to show or hide for it.
			if (newState != 0) {
				TextView captionViewToState = getCaptionView(newState);
				if (captionViewToState != null) {
					captionViewToState.setVisibility(View.VISIBLE);
					captionViewToState.setAlpha(1f);
				}
			}

			if (oldState != 0) {
				TextView captionViewFromState = getCaptionView(oldState);
				if (captionViewFromState != null) {
					captionViewFromState.setVisibility(View.INVISIBLE);
					if (oldState == 1) {
						captionViewFromState.setText(null);
					}
				}
			}

			currentState = newState;
		}

		// Runs after both paths; y receives the animate flag.
		inputLayout.w();
		inputLayout.y(animate, false);
		inputLayout.F();
	}

	public final void addStateAnimators(
			List<Animator> animators,
			boolean captionEnabled,
			TextView captionView,
			final int captionUsedToDisplayState,
			final int previousState,
			final int newState) {

		// A disabled or absent caption gets no animators and stays as it is.
		if (captionView == null || !captionEnabled) {
			return;
		}

		// Example: going from 1 to 2, the helper (2) fades to alpha 1 and slides from
		// -captionTranslationY to 0, while the error (1) only fades to 0. A view tied to neither
		// state is left alone.
		if ((captionUsedToDisplayState == newState || captionUsedToDisplayState == previousState)) {
			boolean captionVisible = captionUsedToDisplayState == newState;
			float endAlpha = captionVisible ? 1 : 0;

			ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(captionView, View.ALPHA, endAlpha);
			// The fade takes 167 ms; the slide added below takes 217 ms.
			alphaAnimator.setDuration(167);
			alphaAnimator.setInterpolator(Interpolators.LINEAR);
			animators.add(alphaAnimator);

			if (newState == captionUsedToDisplayState) {
				ObjectAnimator translationYAnimator =
						ObjectAnimator.ofFloat(
								captionView, View.TRANSLATION_Y, -captionTranslationY, 0f);
				translationYAnimator.setDuration(217);
				translationYAnimator.setInterpolator(Interpolators.EASE_IN_OUT);
				animators.add(translationYAnimator);
			}
		}
	}

	public final boolean shouldAnimateCaption(
			TextView captionView, final CharSequence captionText) {
		// Animate only when the layout is laid out and enabled and something changes: a pending
		// state, a missing view, or text that differs from captionText.
		return inputLayout.isLaidOut()
				&& inputLayout.isEnabled()
				&& (validationState != currentState
				|| captionView == null
				|| !TextUtils.equals(captionView.getText(), captionText));
	}

	public void removeCaptionView(TextView captionView, int index) {
		LinearLayout localCaptionContainer = captionContainer;
		if (localCaptionContainer == null) {
			return;
		}
		boolean topPosition = index == 0 || index == 1;
		// Mirrors the placement in addCaptionView; with no frame, the view is removed from the
		// container.
		if (topPosition && captionFrame != null) {
			captionFrame.removeView(captionView);
		} else {
			localCaptionContainer.removeView(captionView);
		}
		captionCount--;
		// The container is hidden rather than removed, so a later add reuses it.
		if (captionCount == 0) {
			localCaptionContainer.setVisibility(View.GONE);
		}
	}

	public boolean isErrorShown() {
		// True only while the error state is the target, the error view exists and there is error
		// text.
		return validationState == 1 && errorView != null &&
				!TextUtils.isEmpty(errorText);
	}

	public final TextView getCaptionView(int captionState) {
		switch (captionState) {
			case 1:
				return errorView;
			case 2:
				return helperView;
			default:
				return null;
		}
	}

	public int getErrorTextColor() {
		// Returns -1 when no error view exists.
		return errorView != null ? errorView.getCurrentTextColor() : -1;
	}

}
