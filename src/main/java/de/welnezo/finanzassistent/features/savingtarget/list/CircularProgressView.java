/*
 * Draws a saving target's progress as a ring, or as a filled circle with an icon once the amount
 * reaches the target, plus a badge showing a number. Callers set a current and a previous
 * ProgressState, the closed flag and two animation fractions, then trigger a redraw. Phase one
 * grows the arc and flips the view between the open and closed looks; phase two scales the badge.
 * Each frame is built in an offscreen buffer that onSizeChanged allocates, so onSizeChanged must
 * run before onDraw, and the buffer is then copied to the screen canvas.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import unnamed.ObjectUtils2;
import unnamed.ConfigProvider;

public class CircularProgressView extends View {

	// @formatter:off
	public static class ProgressState {
		/**
		 * One snapshot of a target: amount saved, goal, and the badge number, which is drawn only
		 * when above zero.
		 */
		public Double amount = 0d;
		public Double target = 0d;
		public int percent = 0;

		public ProgressState() {}

		/**
		 * Copy used to hold the previous state fixed while the current one changes.
		 */
		public ProgressState(ProgressState other) {
			this.amount = other.amount;
			this.target = other.target;
			this.percent = other.percent;
		}

		public ProgressState(Double curr, Double tar, int percent) {
			this.amount = curr;
			this.target = tar;
			this.percent = percent;
		}

		/**
		 * Returns 0 when either value is null or target compares equal to zero; otherwise amount /
		 * target, e.g. 100 of 250 gives 0.4, drawn as a 144-degree arc. Amounts above the target
		 * give values above 1.
		 */
		public float getFraction() {
			if (this.amount != null && this.target != null) {
				if (ObjectUtils2.compareDoubles(0d, this.target) == 0) {
					return 0;
				}
				return (float) (this.amount / this.target);
			}
			return 0;
		}

		public void setValues(Double curr, Double tar, int percent) {
			this.amount = curr;
			this.target = tar;
			this.percent = percent;
		}
	}
	// @formatter:on

	public Paint arcPaint;
	public Paint trackPaint;
	public Paint closedPaint;
	/**
	 * Uses the CLEAR transfer mode, so drawing with it erases buffer pixels: it resets the buffer
	 * and cuts the centre out of the arc to leave a ring.
	 */
	public Paint clearPaint;

	/**
	 * previousState may be set to null; getPreviousState then replaces it with a copy of the
	 * current state, so no transition is shown.
	 */
	public ProgressState previousState = new ProgressState();
	public ProgressState currentState = new ProgressState();

	/**
	 * phaseOneFraction drives arc growth and the open/closed flip; phaseTwoFraction is the badge
	 * scale, where 0 hides it and 1 is full size.
	 */
	public float phaseOneFraction;
	public float phaseTwoFraction;

	public Bitmap iconBitmap;

	public RectF arcBounds;

	public Bitmap buffer;
	public Canvas bufferCanvas;
	public int margin;
	public Paint bitmapPaint;

	/**
	 * Pixel defaults, overridable by styled attributes 0 and 1; on a square view the track ring is
	 * 2*minStroke thick and the progress ring 2*maxStroke.
	 */
	public float minStroke = 2;
	public float maxStroke = 3;

	/**
	 * Chooses red over green for either look, independently of whether the amount reaches the
	 * target.
	 */
	public boolean closed;

	public Bitmap textBitmap;
	public Canvas textCanvas;
	public Paint textPaint;
	public Paint badgeInnerPaint;
	public Paint badgeOuterPaint;
	public Rect textBounds;
	public Matrix matrix;

	public CircularProgressView(Context context) {
		super(context);
		initView(null, 0);
	}

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs, 0);
	}

	public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs, defStyle);
	}

	public final void initView(AttributeSet attrs, int defStyle) {
		final Context context = getContext();
		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs, ConfigProvider.pairAttrs, defStyle, 0);
			if (a != null) {
				minStroke = a.getDimension(0, minStroke);
				maxStroke = a.getDimension(1, maxStroke);
				a.recycle();
			}
		}

		arcPaint = new Paint();
		trackPaint = new Paint();
		closedPaint = new Paint();
		clearPaint = new Paint();
		bitmapPaint = new Paint();

		arcPaint.setAntiAlias(true);
		trackPaint.setAntiAlias(true);
		closedPaint.setAntiAlias(true);
		clearPaint.setAntiAlias(true);

		iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.attention_large);

		arcPaint.setColor(context.getResources().getColor(R.color.savingTargetProgressViewGreen));
		trackPaint.setColor(context.getResources().getColor(R.color.savingTargetProgressViewGray));
		closedPaint.setColor(context.getResources().getColor(R.color.savingTargetProgressViewRed));

		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(App.getTypeface("medium"));

		margin = getResources().getDimensionPixelSize(R.dimen.progressViewMargin);

		// The view has no size yet at construction, so onSizeChanged rebuilds this rectangle once
		// the real size is known.
		arcBounds = new RectF(margin, margin, getWidth() - margin, getHeight() - margin);

		textBounds = new Rect();
		matrix = new Matrix();

		badgeInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		badgeInnerPaint.setColor(getResources().getColor(R.color.savingTargetProgressViewGreen));

		badgeOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		badgeOuterPaint.setColor(Color.WHITE);

		// Layout preview: 100 of 250 with badge 1, animation finished, and previous state copied
		// from current, so no transition.
		if (isInEditMode()) {
			setClosed(false);
			setPreviousState(null);
			getCurrentState().setValues(100d, 250d, 1);
			setPhaseOneFraction(1);
			setPhaseTwoFraction(1);
		}
	}

	public ProgressState getCurrentState() {
		return currentState;
	}

	public ProgressState getPreviousState() {
		// The copy is taken on the first call, so later changes to the current state do not reach
		// it.
		if (previousState == null) {
			setPreviousState(new ProgressState(getCurrentState()));
		}
		return previousState;
	}

	@Override
	public void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float row1 = 0;
		float row2 = 0;
		radius = radius - margin;
		float centerX = getWidth() / 2.0f;
		float centerY = getHeight() / 2.0f;

		// Reset the buffer (make it transparent)
		bufferCanvas.drawRect(0, 0, getWidth(), getHeight(), clearPaint);

		// select the right state
		ProgressState state = getCurrentState();
		// Closed means the amount compares greater than or equal to the target.
		boolean isClosed = ObjectUtils2.compareNullableDoubles(state.amount, state.target) >= 0;
		ProgressState prevState = getPreviousState();
		boolean isWasClosed = ObjectUtils2.compareNullableDoubles(prevState.amount, prevState.target) >= 0;
		// A transition happens only when exactly one of the two states is closed.
		boolean isTransition = isClosed ^ isWasClosed;

		// Closing example: phaseOneFraction 0.3 gives row1 0.6 and row2 0, so the arc grows; at
		// 0.8, row1 is 1 and row2 0.6, so the flip runs. Reopening runs the same halves in reverse
		// order.
		if (!isTransition) {
			// no open/closed change -> just draw the current progress
			row1 = phaseOneFraction;
		} else if (!isClosed) {
			// reverse transition of closing a target
			if (phaseOneFraction >= 0.5f) {
				// second half of the animation
				row1 = (phaseOneFraction - 0.5f) * 2;
				row2 = 1.0f;
			} else {
				// first half of the animation
				row1 = 0.0f;
				row2 = phaseOneFraction * 2f;
			}
		} else {
			// transition of closing a target
			if (phaseOneFraction < 0.5f) {
				// first half of the animation
				row1 = phaseOneFraction * 2f;
				row2 = 0.0f;
			} else {
				// second half of the animation
				row1 = 1.0f;
				row2 = (phaseOneFraction - 0.5f) * 2f;
			}
		}

		// decide whether the closed look (full circle with icon) is shown
		boolean isPhaseI = false;
		// When closing, the closed look appears once row2 reaches 0.5; when reopening, it stays
		// until row2 passes 0.5. Either way, the swap falls where the flip factor below is zero.
		if (isClosed && isWasClosed) {
			isPhaseI = true;
		} else if (isClosed) {
			isPhaseI = row2 >= 0.5f;
		} else if (isWasClosed) {
			isPhaseI = row2 <= 0.5f;
		}

		if (isPhaseI) { // closed: full circle with the icon in the middle
			Paint paint = (closed ? closedPaint : arcPaint);
			bufferCanvas.drawCircle(centerX, centerY, radius, paint);
			bufferCanvas.drawBitmap(iconBitmap, centerX - iconBitmap.getWidth() / 2f, centerY
					- iconBitmap.getHeight() / 2f, bitmapPaint);
		} else { // open: progress arc drawn as a ring
			Paint paint = closed ? closedPaint : arcPaint;
			// The grey track is inset by 2*(maxStroke - minStroke), so its punched-out ring is
			// thinner than the progress ring.
			bufferCanvas.drawCircle(centerX, centerY, radius - (2 * (maxStroke - minStroke)), trackPaint);
			float prevAngle = getPreviousState().getFraction();
			float currAngle = getCurrentState().getFraction();
			// Interpolates between the fractions: previous 0.2, current 0.6 and row1 0.5 give 0.4,
			// which becomes 144 degrees.
			float angle = prevAngle + (currAngle - getPreviousState().getFraction()) * row1;
			angle *= 360f;
			// Keeps very small nonzero progress visible as at least a 2-degree sliver.
			if (angle < 2 && angle > 0) {
				angle = 2f;
			}
			// Drawn as a pie from 12 o'clock (useCenter true); the clear circle next leaves a ring
			// of width 2*maxStroke.
			bufferCanvas.drawArc(arcBounds, -90, angle, true, paint);
			bufferCanvas.drawCircle(centerX, centerY, radius - 2 * maxStroke, clearPaint);
		}

		if (isTransition) {
			// horizontal flip animation between open and closed
			float factor = Math.abs(1f - row2 * 2f);
			// factor is |1 - 2*row2|: row2 0 gives 1, 0.5 gives 0 and 1 gives 1, so the whole
			// frame, badge included, narrows to a line and widens again.
			canvas.scale(factor, 1, centerX, centerY);
		}

		if (getCurrentState().percent > 0) { // draw the badge with the number
			// Half the badge bitmap width: a white disc with a green disc 1 px smaller on top, so
			// a thin white rim stays visible.
			int width = textCanvas.getWidth() / 2;
			textCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			textCanvas.drawCircle(width, width, width, badgeOuterPaint);
			textCanvas.drawCircle(width, width, width - 1, badgeInnerPaint);
			String percentText = String.valueOf(getCurrentState().percent);
			textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
			textCanvas.drawText(percentText, width - textBounds.exactCenterX(), width - textBounds.exactCenterY(),
					textPaint);

			// Scales the badge about its own centre by phaseTwoFraction, then moves its top-left
			// corner to the horizontal centre at the top edge.
			matrix.setScale(phaseTwoFraction, phaseTwoFraction, textBitmap.getWidth() / 2, textBitmap.getHeight() / 2);
			matrix.postTranslate(getWidth() / 2, 0);

			bufferCanvas.drawBitmap(textBitmap, matrix, textPaint);
		}

		// always draw the buffer
		canvas.drawBitmap(buffer, 0, 0, null);

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		arcBounds = new RectF(margin, margin, w - margin, h - margin);
		// Both bitmaps are replaced on every size change; onDraw draws into their canvases without
		// null checks.
		buffer = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);

		textBitmap = Bitmap.createBitmap(w / 2, h / 2, Config.ARGB_8888);
		textCanvas = new Canvas(textBitmap);

		// figure out a fitting text size
		String text = String.valueOf(99);
		// Steps down from 50 until "99" fits with 30% padding; for a 100 px wide badge it must be
		// at most 70 px wide. If nothing fits, size 1 stays set.
		int maxpadding = (int) (textBitmap.getWidth() * 0.3);
		float size = 50f;
		do {
			textPaint.setTextSize(size);
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			if (textBounds.width() <= textBitmap.getWidth() - maxpadding
					&& textBounds.height() <= textBitmap.getHeight() - maxpadding) {
				break;
			}
			size--;
		} while (size > 0);
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setCurrentState(ProgressState currentState) {
		this.currentState = currentState;
	}

	public void setPhaseOneFraction(float phaseOneFraction) {
		this.phaseOneFraction = phaseOneFraction;
	}

	public void setPhaseTwoFraction(float phaseTwoFraction) {
		this.phaseTwoFraction = phaseTwoFraction;
	}

	public void setPreviousState(ProgressState previousState) {
		this.previousState = previousState;
	}

}
