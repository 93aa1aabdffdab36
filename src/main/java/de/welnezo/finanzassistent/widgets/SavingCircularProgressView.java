/*
 * Draws a square circular progress widget in two layers. The first is a view-sized back bitmap
 * holding a tinted disc and pie-shaped progress arcs, cut out so only an outer ring of them shows.
 * The second is a smaller circle bitmap holding amounts, labels, icons and separator lines, laid
 * out per Mode and drawn on top. Two ProgressState objects, previous and current, feed the
 * animation: setProgressFraction interpolates the shown amounts and arcs between them, and
 * setFlipFraction squeezes the circle bitmap horizontally, swapping the shown mode at the halfway
 * point. onSizeChanged must run before onDraw because it allocates both bitmaps and their
 * canvases. Both states survive recreation through the SavedState parcel.
 */
package de.welnezo.finanzassistent.widgets;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import unnamed.ObjectUtils2;
import unnamed.LayoutUtils;
import unnamed.AmountFormatter;

/**
 * A custom View whose whole appearance comes from the fields below; most are filled once in
 * initialize, and the geometry is filled in onSizeChanged.
 */
public class SavingCircularProgressView extends View {
  /**
   * Colors for the main progress arc; setSavingTargetActive copies one of them into progressPaint.
   */
  public int activeArcColor;
  public int inactiveArcColor;

  /**
   * Colors for the second arc, copied into progressCoSaverPaint by setSavingTargetActive in the
   * same way as the arc colors.
   */
  public int activeTrackColor;
  public int inactiveTrackColor;

  /**
   * Label strings drawn above and below the separator line in CO_SAVER mode.
   */
  public String coSaverTitle;
  public String coSaverSubtitle;

  public int currentAmountMaxTextSize;
  public int currentAmountMaxWidth;
  public int currentAmountMaxHeight;
  public int cosaverMaxTextSize;
  public int cosaverMaxWidth;
  public int cosaverMaxHeight;
  public int shareAmountTextSize;
  public int saveAmountTextSize;
  public int savingAmountTextSize;
  public int amountMaxWidth;
  public int amountMaxHeight;
  public int savingAmountMaxHeight;
  public int ownInputTextSize;
  public int ownInputMaxWidth;
  public int ownInputMaxHeight;
  public int gap;
  public int lineLength;
  public int ringOffset;
  public int textGap;
  /**
   * Inset of the circle bitmap inside the view, used both for the bitmap size and for the draw
   * translation; onSizeChanged overwrites it in SHARE_IMAGE mode.
   */
  public int padding;
  public int targetTextSize;
  public int targetMaxWidth;
  public int targetMaxHeight;
  public int iconOffset;
  /**
   * A y position read from resources; onDraw subtracts padding from it before drawing on the
   * circle bitmap, which is translated by padding.
   */
  public int fullLineY;
  public int strokeWidth;

  public Paint progressPaint;
  public Paint progressCoSaverPaint;
  /**
   * Uses the CLEAR transfer mode, so anything drawn with it turns the covered pixels fully
   * transparent.
   */
  public Paint clearPaint;
  public Paint innerCirclePaint;
  public Paint outerCirclePaint;
  public Paint ringPaint;
  public Paint linePaint;
  public Paint accentLinePaint;
  public Paint currentAmountPaint;
  public Paint inputAmountPaint;
  public Paint ownInputPaint;
  public Paint labelPaint;
  public Paint labelSmallPaint;
  public Paint labelMediumPaint;
  public Paint labelLargePaint;
  public Paint targetAmountPaint;
  public Paint bitmapPaint;

  /**
   * Icons decoded once in initialize and drawn at their natural pixel size.
   */
  public Bitmap defaultIcon;
  public Bitmap shareIcon;
  public Bitmap coSaverIcon;
  public Bitmap shareSmallIcon;
  public Bitmap shareIconBottom;
  public Bitmap coSaverBottomIcon;

  /**
   * View-sized layer that is wiped and redrawn on every frame before it is copied to the real
   * canvas.
   */
  public Bitmap backBitmap;

  /**
   * centerPoint is in view coordinates, while innerCenterPoint is the center of circleBitmap,
   * whose side is 2 * outerRadius.
   */
  public Point centerPoint;
  public Point innerCenterPoint;

  public Canvas backCanvas;
  public Matrix transformMatrix;
  /**
   * Spans the whole square view, so the pie wedges drawn into it reach the view edges before the
   * center is cleared.
   */
  public RectF arcBounds;
  public int innerRadius;
  public int outerRadius;

  /**
   * Values currently on screen; during an animation they hold interpolated values, not the values
   * of currentState.
   */
  public double currentAmount;
  public double ownInputAmount;
  public double cosaverAmount;
  /**
   * Boxed so it can be null; onDraw picks layouts on whether it is null.
   */
  public Double targetAmount;

  public Bitmap circleBitmap;
  public Canvas circleCanvas;
  public boolean savingTargetActive;

  /**
   * Runs from 0 to 1; at 0 and 1 the circle bitmap is drawn at full width, and at 0.5 its width is
   * zero.
   */
  public float flipFraction = 0;
  /**
   * Interpolation weight between previousState (0) and currentState (1), used both for amounts and
   * for arc sweeps.
   */
  public float progressFraction = 0;

  /**
   * The only use in this class is being cancelled in clearAnimation.
   */
  public AnimatorSet animatorSet = new AnimatorSet();
  /**
   * Both states start as default ProgressState objects; setters and state restore can replace
   * them.
   */
  public ProgressState previousState = new ProgressState();
  public ProgressState currentState = new ProgressState();

  /**
   * Bounds returned by fitTextSize for each formatted amount. They stay null until first computed,
   * and onDraw treats a null currentTextBounds as a sign that applyState has not run yet.
   */
  public Rect currentTextBounds;
  public Rect cosaverTextBounds;
  public Rect ownInputTextBounds;
  public Rect targetTextBounds;

  public SavingCircularProgressView(Context context) {
    super(context);
    // Each constructor calls initialize, so every resource, paint and bitmap exists before the
    // view can be measured or drawn.
    initialize();
  }

  public SavingCircularProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public SavingCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  /**
   * Fits the current-amount text, then recomputes the own input as amount minus the cosaverAmount
   * already stored, e.g. 750 - 550 = 200.
   */
  private void setCurrentAmount(Double amount) {
    currentAmount = ObjectUtils2.valueOrDefault(amount, 0D);
    String currentAmountFormatted = AmountFormatter.formatEuro(ObjectUtils2.valueOrDefault(amount, 0D));
    currentTextBounds = fitTextSize(currentAmountPaint, currentAmountFormatted, currentAmountMaxWidth, currentAmountMaxHeight, currentAmountMaxTextSize);
    setOwnInputAmount(ObjectUtils2.valueOrDefault(amount, 0D) - cosaverAmount);
  }

  /**
   * Stores the value and refits its text on ownInputPaint, which leaves that paint at the fitted
   * size.
   */
  private void setOwnInputAmount(double amount) {
    ownInputAmount = amount;
    String ownInputAmountFormatted = AmountFormatter.formatEuro(amount);
    ownInputTextBounds = fitTextSize(ownInputPaint, ownInputAmountFormatted, ownInputMaxWidth, ownInputMaxHeight, ownInputTextSize);
  }

  /**
   * Keeps a null target as null in the field, but fits the text as if it were 0.
   */
  private void setTargetAmount(Double amount) {
    targetAmount = amount;
    String targetAmountFormatted = AmountFormatter.formatEuro(ObjectUtils2.valueOrDefault(amount, 0D));
    targetTextBounds = fitTextSize(targetAmountPaint, targetAmountFormatted, targetMaxWidth, targetMaxHeight, targetTextSize);
  }

  /**
   * Centers the formatted amount horizontally on x. With alignTop the text's bottom edge sits at
   * y; otherwise its top edge sits at y. For example, bounds from -30 to 0 with y = 100 and
   * alignTop true give baseline 100 - 15 + 15 = 100, so the text spans 70 to 100.
   */
  public final void drawAmount(Canvas canvas, Double amount, Paint paint, Rect bounds, float x, float y, boolean alignTop) {
    canvas.drawText(AmountFormatter.formatEuro(ObjectUtils2.valueOrDefault(amount, 0D)), x - bounds.exactCenterX(), (alignTop ? y - bounds.height() / 2 : y + bounds.height() / 2) - bounds.exactCenterY(), paint);
  }

  /**
   * Same placement rule as drawAmount, applied to a given string whose bounds were measured with
   * the same paint.
   */
  public final void drawText(Canvas canvas, String text, Paint paint, Rect bounds, float x, float y, boolean alignTop) {
    canvas.drawText(text, x - bounds.exactCenterX(), (alignTop ? y - bounds.height() / 2 : y + bounds.height() / 2) - bounds.exactCenterY(), paint);
  }

  @SuppressWarnings("deprecation")
  public final void initialize() {
    activeArcColor = getContext().getResources().getColor(R.color.active_circle);
    inactiveArcColor = getContext().getResources().getColor(R.color.inactive_circle);

    activeTrackColor = getContext().getResources().getColor(R.color.progress_track);
    inactiveTrackColor = getContext().getResources().getColor(R.color.progress_track_inactive);

    coSaverTitle = getContext().getResources().getString(R.string.co_saver_top_label);
    coSaverSubtitle = getContext().getResources().getString(R.string.co_saver_middle_label);

    currentAmountMaxTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.amount_textSize);
    currentAmountMaxWidth = getResources().getDimensionPixelSize(R.dimen.inner_circle_content_max_width);
    currentAmountMaxHeight = getResources().getDimensionPixelSize(R.dimen.amount_max_height);
    cosaverMaxTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.cosaver_amount_textSize);
    cosaverMaxWidth = getResources().getDimensionPixelSize(R.dimen.cosaver_amount_maxWidth);
    cosaverMaxHeight = getResources().getDimensionPixelSize(R.dimen.cosaver_amount_maxHeight);
    shareAmountTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.share_amount_textSize);
    saveAmountTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.save_amount_text_size);
    savingAmountTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.saving_amount_text_size);
    amountMaxWidth = getResources().getDimensionPixelSize(R.dimen.amount_maxWidth);
    amountMaxHeight = getResources().getDimensionPixelSize(R.dimen.amount_maxHeight);
    savingAmountMaxHeight = getResources().getDimensionPixelSize(R.dimen.saving_amount_max_height);
    ownInputTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.own_input_textSize);
    ownInputMaxWidth = getResources().getDimensionPixelSize(R.dimen.own_input_maxWidth);
    ownInputMaxHeight = getResources().getDimensionPixelSize(R.dimen.own_input_maxHeight);
    gap = getResources().getDimensionPixelSize(R.dimen.gap);
    lineLength = getResources().getDimensionPixelSize(R.dimen.line_length);
    // textGap and ringOffset share one dimension value.
    textGap = ringOffset = getContext().getResources().getDimensionPixelSize(R.dimen.ring_offset);
    padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding);
    targetTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.target_textSize);
    targetMaxWidth = getResources().getDimensionPixelSize(R.dimen.target_amount_maxWidth);
    targetMaxHeight = getResources().getDimensionPixelSize(R.dimen.target_amount_maxHeight);
    iconOffset = getContext().getResources().getDimensionPixelSize(R.dimen.icon_offset);
    fullLineY = getContext().getResources().getDimensionPixelSize(R.dimen.full_line_y);
    strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.stroke_width);

    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressCoSaverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Starts with the inactive colors, unless the current mode is already SHARE_IMAGE.
    setSavingTargetActive(false);

    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    innerCirclePaint.setColor(Color.WHITE);
    // Alpha 166 of 255 keeps the inner disc partly see-through.
    innerCirclePaint.setAlpha(166);

    outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    outerCirclePaint.setColor(Color.WHITE);
    outerCirclePaint.setAlpha(216);

    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setColor(getContext().getResources().getColor(R.color.accent_circle));
    ringPaint.setStrokeWidth(strokeWidth);
    ringPaint.setStyle(Paint.Style.STROKE);

    centerPoint = new Point();
    innerCenterPoint = new Point();
    arcBounds = new RectF();

    linePaint = new Paint();
    linePaint.setColor(getResources().getColor(R.color.accent_circle));
    linePaint.setStrokeWidth(getResources().getDimension(R.dimen.line_width));

    // Copies linePaint, including its stroke width, then sets its color.
    accentLinePaint = new Paint(linePaint);
    accentLinePaint.setColor(getResources().getColor(R.color.accent_circle));

    currentAmountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    currentAmountPaint.setColor(getResources().getColor(R.color.text_color));
    currentAmountPaint.setTypeface(App.getTypeface("medium"));

    inputAmountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    inputAmountPaint.setColor(getResources().getColor(R.color.text_color));
    inputAmountPaint.setTypeface(App.getTypeface("medium"));

    ownInputPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ownInputPaint.setColor(getResources().getColor(R.color.text_color));
    ownInputPaint.setTypeface(App.getTypeface("medium"));

    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    labelPaint.setColor(getResources().getColor(R.color.text_color));
    labelPaint.setTypeface(App.getTypeface("light"));
    labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.label_text_size));

    // The label variants copy labelPaint's color and typeface and differ only in text size.
    labelSmallPaint = new Paint(labelPaint);
    labelSmallPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.label_small_text_size));

    labelMediumPaint = new Paint(labelPaint);
    labelMediumPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.label_medium_text_size));

    labelLargePaint = new Paint(labelPaint);
    labelLargePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.label_large_text_size));

    targetAmountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    targetAmountPaint.setColor(getResources().getColor(R.color.text_color));
    targetAmountPaint.setTypeface(App.getTypeface("medium"));

    bitmapPaint = new Paint();

    defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_unfold_more_white);
    shareIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
    coSaverIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_co_saving);
    shareSmallIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_small);
    shareIconBottom = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_small_blue);
    coSaverBottomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_bottom);

    transformMatrix = new Matrix();

    // Only in the layout editor preview: seeds sample values of 750 of 1000 with 550 in CO_SAVER
    // mode, so all three amounts show.
    if (isInEditMode()) {
      setSavingTargetActive(true);
      getCurrentState().set(750D, 1000D, 550D, Mode.CO_SAVER);
      applyState(getCurrentState());
    }
  }

  @Override
  public void clearAnimation() {
    super.clearAnimation();
    if (animatorSet != null) {
      animatorSet.cancel();
    }
  }

  /**
   * The order matters. setCurrentAmount derives the own input from the old cosaverAmount, and
   * setCosaverInputAmount then recomputes it from the new current amount. For 750/1000/550 the own
   * input ends at 200.
   */
  public void applyState(ProgressState state) {
    setTargetAmount(state.targetAmount);
    setCurrentAmount(state.currentAmount);
    setCosaverInputAmount(state.cosaverAmount);
    invalidate();
  }

  // shrinks the text size step by step until the text fits into the given bounds
  public final Rect fitTextSize(Paint paint, String text, float maxWidth, float maxHeight, float startSize) {
    Rect bounds = new Rect();
    float textSize = startSize;
    do {
      paint.setTextSize(textSize);
      paint.getTextBounds(text, 0, text.length(), bounds);
      if (bounds.width() <= maxWidth && bounds.height() <= maxHeight) {
        break;
      }
      textSize -= 1;
    } while (textSize > 0);
    return bounds;
  }

  /**
   * Returns the shared object itself, so callers such as initialize can change it in place through
   * set.
   */
  public ProgressState getCurrentState() {
    return currentState;
  }

  /**
   * Lazily fills a null previous state with a copy of the current one, so callers always get a
   * non-null state.
   */
  public ProgressState getPreviousState() {
    if (previousState == null) {
      setPreviousState(new ProgressState(getCurrentState()));
    }
    return previousState;
  }

  @SuppressWarnings("SuspiciousNameCombination")
  @Override
  public void onDraw(Canvas canvas) {
    // Covers the first draw after state was set or restored without applyState, when no text
    // bounds exist yet.
    if (getCurrentState() != null && currentTextBounds == null) {
      applyState(getCurrentState());
    }

    // Wipes the entire back layer, because arcs from the last frame would otherwise remain.
    backCanvas.drawRect(0F, 0F, backBitmap.getWidth(), backBitmap.getHeight(), clearPaint);

    // The disc, ring and arcs appear only when the current state has a target.
    if (getCurrentState().targetAmount != null) {

      backCanvas.drawCircle(centerPoint.x, centerPoint.y, innerRadius, innerCirclePaint);
      backCanvas.drawCircle(centerPoint.x, centerPoint.y, innerRadius, ringPaint);

      // When entering CO_SAVER from another mode, the arcs grow from 0 instead of from the
      // previous state's percentages.
      boolean modeJustChanged = getPreviousState().mode != Mode.CO_SAVER && getCurrentState().mode == Mode.CO_SAVER;
      // Computes previous + (current - previous) * progressFraction; for example, 40% to 80% at
      // fraction 0.25 gives 50%.
      double calculatedCurrentPercent = ((getCurrentState().currentPercent() - (modeJustChanged ? 0f : getPreviousState().currentPercent())) * progressFraction) + (modeJustChanged ? 0f : getPreviousState().currentPercent());

      // the cosaver arc is only animated while it is below the previous progress
      double calculatedCoSaverPercent = getCurrentState().cosaverPercent();
      if (calculatedCoSaverPercent < (modeJustChanged ? 0f : getPreviousState().currentPercent())) {
        calculatedCoSaverPercent = (((getCurrentState().cosaverPercent() - (modeJustChanged ? 0f : getPreviousState().cosaverPercent())) * progressFraction) + (modeJustChanged ? 0f : getPreviousState().cosaverPercent()));
      }
      // Capping at the main percent keeps the second arc from ever sweeping past the main one.
      calculatedCoSaverPercent = Math.min(calculatedCurrentPercent, calculatedCoSaverPercent);

      // Converts percent to degrees, e.g. 75% gives 270. A positive value under 1 degree is raised
      // to 1 so that tiny progress stays visible.
      double sweepAngleMainCircle = calculatedCurrentPercent * 360D / 100L;
      if (sweepAngleMainCircle < 1D && calculatedCurrentPercent > 0D) {
        sweepAngleMainCircle = 1D;
      }

      // Starts at 270 degrees, which is 12 o'clock in Android's clockwise angle system. With
      // useCenter the arc is a filled wedge, whose middle is cleared further down.
      backCanvas.drawArc(arcBounds, 270, (float) sweepAngleMainCircle, true, progressPaint);

      // The second arc is drawn over the main one, so where they overlap only its color shows.
      if (getCurrentState().mode == Mode.CO_SAVER) {
        double sweepAngleCoSaverCircle = calculatedCoSaverPercent * 360D / 100L;

        if (sweepAngleCoSaverCircle < 1D && calculatedCoSaverPercent > 0D) {
          sweepAngleCoSaverCircle = 1D;
        }

        backCanvas.drawArc(arcBounds, 270, (float) sweepAngleCoSaverCircle, true, progressCoSaverPaint);
      }
    }

    // Punches a transparent hole of outerRadius, leaving the disc, ring and wedges visible only
    // outside that radius.
    backCanvas.drawCircle(centerPoint.x, centerPoint.y, outerRadius, clearPaint);

    // circleBitmap is reused between frames, so its disc is cleared before being repainted; the
    // corners are never painted.
    circleCanvas.drawCircle(innerCenterPoint.x, innerCenterPoint.y, outerRadius, clearPaint);
    circleCanvas.drawCircle(innerCenterPoint.x, innerCenterPoint.y, outerRadius, outerCirclePaint);
    // The ring radius is reduced by half the stroke width so the whole stroke stays inside the
    // bitmap.
    circleCanvas.drawCircle(innerCenterPoint.x, innerCenterPoint.y, outerRadius - (strokeWidth / 2f), ringPaint);

    // SHARE_IMAGE layouts are built around a horizontal line through the circle center, using
    // fixed 10 px offsets.
    if (getCurrentState().mode == Mode.SHARE_IMAGE) {

      // Bounds can still be null here if no cosaver value has been set since construction.
      if (cosaverTextBounds == null || ownInputTextBounds == null) {
        setCosaverInputAmount(cosaverAmount);
      }

      String currentAmountFormatted;

      float lineY = innerCenterPoint.y;
      if (savingTargetActive) {
        // Uses the progress layout only while AmountFormatter.compareDoubles ranks currentAmount
        // below a non-null target: current amount above the line, remaining amount below it.
        if (targetAmount != null && AmountFormatter.compareDoubles(currentAmount, targetAmount) < 0) {

          circleCanvas.drawLine(
              innerCenterPoint.x - getResources().getDimensionPixelSize(R.dimen.share_line_length) / 2,
              lineY,
              innerCenterPoint.x + getResources().getDimensionPixelSize(R.dimen.share_line_length) / 2,
              lineY,
              accentLinePaint);

          // amount
          float yPos = lineY - 10;

          currentAmountFormatted = AmountFormatter.formatEuro(ObjectUtils2.valueOrDefault(new Double(currentAmount), 0D));
          Rect amountBounds = fitTextSize(inputAmountPaint, currentAmountFormatted, amountMaxWidth, amountMaxHeight, shareAmountTextSize);

          drawAmount(circleCanvas, currentAmount, inputAmountPaint, amountBounds, innerCenterPoint.x, yPos, true);

          // icon and label
          Rect textBounds = new Rect();
          String textToMeasure = getResources().getString(R.string.lbl_share_progress_developer1);
          labelSmallPaint.getTextBounds(textToMeasure, 0, textToMeasure.length(), textBounds);

          // Moves up by the amount's height plus 10, so the label's bottom edge sits there.
          yPos -= amountBounds.height();
          yPos -= 10;
          drawText(circleCanvas, textToMeasure, labelSmallPaint, textBounds, innerCenterPoint.x, yPos, true);

          float leftPos = LayoutUtils.centerLeft(shareSmallIcon, 2, innerCenterPoint.x);
          // Sets the icon's top edge from the label's position, half its height and the icon
          // height, leaving 10 more pixels of space.
          yPos = yPos - textBounds.height() / 2 - shareSmallIcon.getHeight();
          yPos -= 10;

          circleCanvas.drawBitmap(shareSmallIcon, leftPos, yPos, bitmapPaint);

          // amount to go
          textBounds = new Rect();
          textToMeasure = getResources().getString(R.string.lbl_share_progress_developer2);
          labelSmallPaint.getTextBounds(textToMeasure, 0, textToMeasure.length(), textBounds);
          // The label is drawn with its top edge at this y, which lies 10 px plus the label height
          // below the line.
          yPos = lineY + 10 + textBounds.height();

          drawText(circleCanvas, textToMeasure, labelSmallPaint, textBounds, innerCenterPoint.x, yPos, false);

          // Positive in this branch, since current is below target.
          currentAmountFormatted = AmountFormatter.formatEuro(ObjectUtils2.valueOrDefault(new Double(targetAmount - currentAmount), 0D));
          Rect amountToGoBounds = fitTextSize(inputAmountPaint, currentAmountFormatted, amountMaxWidth, amountMaxHeight, shareAmountTextSize);

          // Advances by the remaining amount's height plus 10 before drawing it top-down.
          yPos += amountToGoBounds.height();
          yPos += 10;
          drawAmount(circleCanvas, targetAmount - currentAmount, inputAmountPaint, amountToGoBounds, innerCenterPoint.x, yPos, false);

        } else {
          // amount below the center
          currentAmountFormatted = AmountFormatter.formatEuro(ObjectUtils2.valueOrDefault(new Double(currentAmount), 0D));
          Rect amountBounds = fitTextSize(inputAmountPaint, currentAmountFormatted, amountMaxWidth, amountMaxHeight, saveAmountTextSize);

          drawAmount(circleCanvas, currentAmount, inputAmountPaint, amountBounds, innerCenterPoint.x, innerCenterPoint.y + gap, false);

          // label and icon above the center
          Rect textBounds = new Rect();
          String textToMeasure = getResources().getString(R.string.lbl_share_progress_developer1);
          labelMediumPaint.getTextBounds(textToMeasure, 0, textToMeasure.length(), textBounds);

          float yPos = innerCenterPoint.y - textBounds.height();
          drawText(circleCanvas, textToMeasure, labelMediumPaint, textBounds, innerCenterPoint.x, yPos, false);

          yPos = innerCenterPoint.y - textBounds.height() - gap - shareSmallIcon.getHeight();
          circleCanvas.drawBitmap(shareSmallIcon, LayoutUtils.centerLeft(shareSmallIcon, 2, innerCenterPoint.x), yPos, bitmapPaint);
        }
      } else { // not currently saving

        circleCanvas.drawLine(
            innerCenterPoint.x - getResources().getDimensionPixelSize(R.dimen.share_line_length_small) / 2,
            lineY,
            innerCenterPoint.x + getResources().getDimensionPixelSize(R.dimen.share_line_length_small) / 2,
            lineY,
            accentLinePaint);

        float leftPos = LayoutUtils.centerLeft(shareIcon, 2, innerCenterPoint.x);
        float yPos = lineY + 10;

        // Explicit source and destination rectangles draw the icon at natural size at
        // integer-truncated coordinates.
        Rect shareIconSize = new Rect(0, 0, shareIcon.getWidth(), shareIcon.getHeight());
        Rect shareIconDst = new Rect((int) leftPos, (int) yPos, (int) leftPos + shareIcon.getWidth(), (int) yPos + shareIcon.getHeight());
        circleCanvas.drawBitmap(shareIcon, shareIconSize, shareIconDst, bitmapPaint);

        yPos = lineY - 10;

        currentAmountFormatted = AmountFormatter.formatEuro(ObjectUtils2.valueOrDefault(new Double(currentAmount), 0D));
        Rect amountBounds = fitTextSize(inputAmountPaint, currentAmountFormatted, amountMaxWidth, savingAmountMaxHeight, savingAmountTextSize);

        drawAmount(circleCanvas, currentAmount, inputAmountPaint, amountBounds, innerCenterPoint.x, yPos, true);

        // label and icon above the amount
        Rect textBounds = new Rect();
        String textToMeasure = getResources().getString(R.string.lbl_share_progress_developer1);
        labelLargePaint.getTextBounds(textToMeasure, 0, textToMeasure.length(), textBounds);

        yPos -= amountBounds.height();
        yPos -= 10;
        drawText(circleCanvas, textToMeasure, labelLargePaint, textBounds, innerCenterPoint.x, yPos, true);

        leftPos = LayoutUtils.centerLeft(shareIconBottom, 2, innerCenterPoint.x);
        yPos = yPos - textBounds.height() / 2 - shareIconBottom.getHeight();
        yPos -= 10;

        circleCanvas.drawBitmap(shareIconBottom, leftPos, yPos, bitmapPaint);
      }
    } else {
      // The mode to draw swaps from previous to current once flipFraction passes 0.5, when the
      // horizontal scale has shrunk to 0, so the swap happens while the circle is edge-on.
      Mode currentMode = flipFraction > .5f ? getCurrentState().mode : getPreviousState().mode;
      if (currentMode == Mode.DEFAULT) {
        // With no target, an inactive view stacks icon, line and amount from the top. An active
        // one puts the amount's bottom edge half the maximum amount height below the center.
        if (targetAmount == null) {
          if (!savingTargetActive) {
            // draw icon
            float leftPos = LayoutUtils.centerLeft(defaultIcon, 2, innerCenterPoint.x);
            float yPos = innerCenterPoint.y - outerRadius + iconOffset;
            circleCanvas.drawBitmap(defaultIcon, leftPos, yPos, bitmapPaint);

            // draw separator line
            yPos += defaultIcon.getHeight() + gap;
            circleCanvas.drawLine(
                innerCenterPoint.x - lineLength / 2,
                yPos,
                innerCenterPoint.x + lineLength / 2,
                yPos,
                linePaint);

            yPos += gap;
            drawAmount(circleCanvas, currentAmount, currentAmountPaint, currentTextBounds, innerCenterPoint.x, yPos, false);
          } else {
            float yPos = innerCenterPoint.y + currentAmountMaxHeight / 2;
            drawAmount(circleCanvas, currentAmount, currentAmountPaint, currentTextBounds, innerCenterPoint.x, yPos, true);
          }
        } else {
          float leftPos = innerCenterPoint.x - lineLength / 2;
          float rightPos = innerCenterPoint.x + lineLength / 2;
          float yPos;

          // True when both states have reached the target. It is also true when only the current
          // state has reached it, the flip is at least halfway and progress is at 1. Finally, it
          // is true when only the previous state has reached it, the flip is at most halfway and
          // progress is at 0. So the reached layout shows only at the ends of an animation.
          boolean animationComplete = (getCurrentState().isTargetReached() && getPreviousState().isTargetReached()) || (getCurrentState().isTargetReached() ? flipFraction >= .5f && ((float) progressFraction) == 1F : getPreviousState().isTargetReached() && flipFraction <= .5f && ((float) progressFraction) == 0F);

          // is target amount reached?
          if (animationComplete) {
            // draw icon
            float leftPosIcon = LayoutUtils.centerLeft(defaultIcon, 2, innerCenterPoint.x);
            yPos = innerCenterPoint.y - outerRadius + iconOffset;
            circleCanvas.drawBitmap(defaultIcon, leftPosIcon, yPos, bitmapPaint);

            // draw separator line
            yPos += defaultIcon.getHeight() + gap;
            float xPos = innerCenterPoint.x;
            circleCanvas.drawLine(
                xPos - lineLength / 2,
                yPos,
                xPos + lineLength / 2,
                yPos,
                linePaint);

            // draw current amount under line
            yPos += gap;
            drawAmount(circleCanvas, currentAmount, currentAmountPaint, currentTextBounds, innerCenterPoint.x, yPos, false);

            // below the current amount, draw target amount
            yPos += currentTextBounds.height() + gap;
            drawAmount(circleCanvas, targetAmount, targetAmountPaint, targetTextBounds, innerCenterPoint.x, yPos, false);
          } else {

            // draw separator line
            yPos = fullLineY - padding;
            circleCanvas.drawLine(
                leftPos,
                yPos,
                rightPos,
                yPos,
                linePaint);

            // and draw current amount on top
            yPos -= gap;
            drawAmount(circleCanvas, currentAmount, currentAmountPaint, currentTextBounds, innerCenterPoint.x, yPos, true);

            // and target amount on bottom
            yPos = fullLineY - padding + gap;
            drawAmount(circleCanvas, targetAmount, targetAmountPaint, targetTextBounds, innerCenterPoint.x, yPos, false);
          }
        }
      } else if (currentMode == Mode.CO_SAVER) {

        // Was position calculated already? If not do so.
        if(cosaverTextBounds == null || ownInputTextBounds == null) {
          // setCosaverInputAmount fits the cosaver text and, through setOwnInputAmount, the own
          // input text, so both bounds used below exist.
          setCosaverInputAmount(cosaverAmount);
        }

        // Draw a line as separator between top and bottom half.
        float leftPos = innerCenterPoint.x - lineLength / 2;
        float rightPos = innerCenterPoint.x + lineLength / 2;
        float yPos = innerCenterPoint.y;
        circleCanvas.drawLine(
            leftPos,
            yPos,
            rightPos,
            yPos,
            linePaint);

        // To position the cosaverAmount, the height of it is needed.
        // Draw cosaverAmount above the line.
        yPos = yPos - gap;
        drawAmount(circleCanvas, cosaverAmount, inputAmountPaint, cosaverTextBounds, innerCenterPoint.x, yPos, true);
        // Moves up past the cosaver amount and one textGap; the title is drawn with its bottom
        // edge there.
        yPos = yPos - cosaverTextBounds.height() - textGap;

        // To position the cosaverTitle, the height of it is needed. Therefore calculate Rect.
        Rect textBounds = new Rect();
        labelPaint.getTextBounds(coSaverTitle, 0, coSaverTitle.length(), textBounds);
        // Draw cosaverTitle above the line.
        drawText(circleCanvas, coSaverTitle, labelPaint, textBounds, innerCenterPoint.x, yPos, true);

        // To position the coSaverIcon,  the height of it and cosaverTitle is needed...
        float leftPosIcon = LayoutUtils.centerLeft(coSaverIcon, 2, innerCenterPoint.x);
        float yPosIcon = yPos - textBounds.height() / 2 - coSaverIcon.getHeight() - textGap;
        // Draw coSaverIcon above the line.
        circleCanvas.drawBitmap(coSaverIcon, leftPosIcon,  yPosIcon, bitmapPaint);

        // To position the coSaverSubtitle, the height of it is needed. Therefore calculate Rect.
        // Draw coSaverSubtitle under the line.
        yPos = innerCenterPoint.y + gap;
        Rect textSubtitleBounds = new Rect();
        labelPaint.getTextBounds(coSaverSubtitle, 0, coSaverSubtitle.length(), textSubtitleBounds);
        drawText(circleCanvas, coSaverSubtitle, labelPaint, textSubtitleBounds, innerCenterPoint.x, yPos, false);

        // To position the ownInputAmount, the height of coSaverSubtitle is needed.
        yPos += textSubtitleBounds.height() + textGap;
        // Draw ownInputAmount under cosaverSubtitle.
        drawAmount(circleCanvas, ownInputAmount, ownInputPaint, ownInputTextBounds, innerCenterPoint.x, yPos, false);

        // To position the bottomIcon, the height of ownInputAmount is needed.
        float bottomIconLeftPos = LayoutUtils.centerLeft(coSaverBottomIcon, 2, innerCenterPoint.x);
        // Advances by half the own input height plus textGap and uses that as the bottom icon's
        // top edge.
        yPos += ownInputTextBounds.height()/2 + textGap;
        // Draw bottomIcon under ownInputAmount.
        circleCanvas.drawBitmap(coSaverBottomIcon, bottomIconLeftPos, yPos, bitmapPaint);
      }
    }

    // The back layer is drawn unscaled; only the circle layer gets the flip transform.
    canvas.drawBitmap(backBitmap, 0, 0, null);

    // Translating by padding centers the circle bitmap, whose side is size - 2 * padding. The
    // scale is then applied about the view center.
    transformMatrix.setTranslate(padding, padding);
    // Width scale is |1 - 2f|: 1 at f = 0, 0.5 at 0.25, 0 at 0.5, and 1 again at 1.
    float scalePercentageWidth = Math.abs(1f - (flipFraction * 2));
    // Height scale is 1 - f before the midpoint and f from it onward, floored at 0.75; at f = 0.5
    // it is 0.75, and at f = 0.1 it is 0.9.
    float scalePercentageHeight = 1f - flipFraction;
    if (flipFraction >= 0.5f) {
      scalePercentageHeight = flipFraction;
    }
    scalePercentageHeight = Math.max(Math.abs(scalePercentageHeight), .75f);
    transformMatrix.postScale(scalePercentageWidth, scalePercentageHeight, centerPoint.x, centerPoint.y);
    canvas.drawBitmap(circleBitmap, transformMatrix, null);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The size super.onMeasure records is replaced right away by the square size below.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Always make the view square, by picking the smallest dimension
    int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    setMeasuredDimension(size, size);
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    if (!(state instanceof SavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }

    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    setCurrentState(savedState.currentState);
    setPreviousState(savedState.previousState);
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();

    SavedState ss = new SavedState(superState);
    ss.currentState = getCurrentState();
    ss.previousState = getPreviousState();
    return ss;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    int size = Math.min(w, h);
    int radius = size / 2;

    centerPoint.x = radius;
    centerPoint.y = radius;

    innerRadius = radius - ringOffset;

    outerRadius = radius - padding;

    innerCenterPoint.x = outerRadius;
    innerCenterPoint.y = outerRadius;

    arcBounds.left = 0;
    arcBounds.top = 0;
    arcBounds.right = arcBounds.bottom = size;

    backBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    backCanvas = new Canvas(backBitmap);

    circleBitmap = Bitmap.createBitmap(outerRadius * 2, outerRadius * 2, Bitmap.Config.ARGB_8888);
    circleCanvas = new Canvas(circleBitmap);

    // SHARE_IMAGE derives ring and padding from the size instead; for 400 px, innerRadius is 200 -
    // 12 = 188 and padding is 40. The circle bitmap is reallocated with the new radius, and the
    // changed padding field stays in effect for later draws.
    if (getCurrentState().mode == Mode.SHARE_IMAGE) {
      size = Math.min(getWidth(), getHeight());
      radius = size / 2;

      innerRadius = (int) (radius - (size * .03f));
      padding = (int) (size * .10f);
      outerRadius = radius - padding;

      innerCenterPoint.x = outerRadius;
      innerCenterPoint.y = outerRadius;

      circleBitmap = Bitmap.createBitmap(outerRadius * 2, outerRadius * 2, Bitmap.Config.ARGB_8888);
      circleCanvas = new Canvas(circleBitmap);
    }
  }

  /**
   * Also the path that keeps ownInputAmount equal to currentAmount minus the cosaver amount. The
   * fit leaves inputAmountPaint at the cosaver text size.
   */
  public void setCosaverInputAmount(double amount) {
    cosaverAmount = amount;
    String cosaverAmountFormatted = AmountFormatter.formatEuro(amount);
    cosaverTextBounds = fitTextSize(inputAmountPaint, cosaverAmountFormatted, cosaverMaxWidth, cosaverMaxHeight, cosaverMaxTextSize);
    setOwnInputAmount(currentAmount - amount);
  }

  public void setCurrentState(ProgressState currentState) {
    this.currentState = currentState;
  }

  /**
   * Only stores the fraction and redraws; amounts and arcs are unaffected.
   */
  public void setFlipFraction(float flipFraction) {
    this.flipFraction = flipFraction;
    invalidate();
  }

  public void setPreviousState(ProgressState previousState) {
    this.previousState = previousState;
  }

  /**
   * For target, current and cosaver, the start is the previous state's value, or 0 when entering
   * CO_SAVER. If the shown value differs from the current state's value, the field is set to start
   * + (end - start) * fraction; e.g. 200 to 600 at 0.5 gives 400. Current is updated before
   * cosaver, matching applyState.
   */
  public void setProgressFraction(float progressFraction) {
    this.progressFraction = progressFraction;

    boolean modeJustChanged = getPreviousState().mode != Mode.CO_SAVER && getCurrentState().mode == Mode.CO_SAVER;

    Double currentTarget = modeJustChanged ? 0D : ObjectUtils2.valueOrDefault(getPreviousState().targetAmount, 0D);
    if (!ObjectUtils2.areEqual((modeJustChanged ? currentTarget : targetAmount), getCurrentState().targetAmount)) {
      setTargetAmount(((ObjectUtils2.valueOrDefault(getCurrentState().targetAmount, 0D) - currentTarget) * progressFraction) + currentTarget);
    }

    // This local shadows the field, hence this.currentAmount in the comparison.
    Double currentAmount = modeJustChanged ? 0D : getPreviousState().currentAmount;
    if (!ObjectUtils2.areEqual((modeJustChanged ? currentAmount : this.currentAmount), getCurrentState().currentAmount)) {
      setCurrentAmount(((ObjectUtils2.valueOrDefault(getCurrentState().currentAmount, 0D) - ObjectUtils2.valueOrDefault(currentAmount, 0D)) * progressFraction) + ObjectUtils2.valueOrDefault(currentAmount, 0D));
    }

    Double currentCosaver = modeJustChanged ? 0D : getPreviousState().cosaverAmount;
    if (!ObjectUtils2.areEqual((modeJustChanged ? currentCosaver : cosaverAmount), getCurrentState().cosaverAmount)) {
      setCosaverInputAmount(((ObjectUtils2.valueOrDefault(getCurrentState().cosaverAmount, 0D) - ObjectUtils2.valueOrDefault(currentCosaver, 0D)) * progressFraction) + ObjectUtils2.valueOrDefault(currentCosaver, 0D));
    }

    invalidate();
  }

  @SuppressWarnings("deprecation")
  public void setSavingTargetActive(boolean active) {
    savingTargetActive = active;

    if (active || getCurrentState().mode == Mode.SHARE_IMAGE) {
      progressPaint.setColor(activeArcColor);
      progressCoSaverPaint.setColor(activeTrackColor);
    } else {
      progressPaint.setColor(inactiveArcColor);
      progressCoSaverPaint.setColor(inactiveTrackColor);
    }

    invalidate();
  }

  @SuppressWarnings("all")
  public enum Mode {
    DEFAULT,
    CO_SAVER,
    SHARE_IMAGE
  }

  /**
   * One snapshot of what the widget shows. The amounts are boxed so they can be null, and every
   * field is public and mutable.
   */
  public static class ProgressState implements Parcelable {

    public Double currentAmount = 0D, targetAmount = 0D, cosaverAmount = 0D;
    public Mode mode = Mode.DEFAULT;

    public static final Parcelable.Creator<ProgressState> CREATOR = new Parcelable.Creator<ProgressState>() {

      @Override
      public ProgressState createFromParcel(Parcel in) {
        return new ProgressState(in);
      }

      @Override
      public ProgressState[] newArray(int i) {
        return new ProgressState[i];
      }
    };

    /**
     * Reads fields in the order writeToParcel writes them; -1 stands for a null mode.
     */
    private ProgressState(Parcel p) {
      currentAmount = (Double) p.readValue(Double.class.getClassLoader());
      targetAmount = (Double) p.readValue(Double.class.getClassLoader());
      cosaverAmount = (Double) p.readValue(Double.class.getClassLoader());
      int tmpMode = p.readInt();
      this.mode = tmpMode == -1 ? null : Mode.values()[tmpMode];
    }

    /**
     * Copies the Double references, which is enough since Double is immutable.
     */
    public ProgressState(ProgressState state) {
      set(state.currentAmount, state.targetAmount, state.cosaverAmount, state.mode);
    }

    public ProgressState(Double currentAmount, Double targetAmount, Double cosaverAmount, Mode mode) {
      this.currentAmount = currentAmount;
      this.targetAmount = targetAmount;
      this.cosaverAmount = cosaverAmount;
      this.mode = mode;
    }

    public ProgressState() {
      this(0D, 0D, 0D, Mode.DEFAULT);
    }

    public void set(Double currentAmount, Double targetAmount, Double cosaverAmount, Mode mode) {
      this.currentAmount = currentAmount;
      this.targetAmount = targetAmount;
      this.cosaverAmount = cosaverAmount;
      this.mode = mode;
    }

    /**
     * Returns current as a percent of target, e.g. 750 of 1000 gives 75. It is 0 when either value
     * is null or the target compares equal to 0, and above 100 when over target.
     */
    public float currentPercent() {
      if (currentAmount != null && targetAmount != null) {
        if (AmountFormatter.compareDoubles(0D, targetAmount) == 0) {
          return 0f;
        }
        return ((float) (currentAmount / targetAmount)) * 100F;
      } else {
        return 0f;
      }
    }

    /**
     * Same rule as currentPercent applied to the cosaver amount; 550 of 1000 gives 55.
     */
    public float cosaverPercent() {
      if (cosaverAmount != null && targetAmount != null) {
        if (AmountFormatter.compareDoubles(0D, targetAmount) == 0) {
          return 0f;
        }
        return ((float) (cosaverAmount / targetAmount)) * 100F;
      } else {
        return 0f;
      }
    }

    /**
     * A null or zero target never counts as reached; otherwise the target is reached when current
     * compares equal to or above it.
     */
    public boolean isTargetReached() {
      if (ObjectUtils2.valueOrDefault(targetAmount, 0D) == 0) {
        return false;
      }
      return AmountFormatter.compareNullableDoubles(currentAmount, targetAmount) >= 0;
    }

    /**
     * Compares all four fields, treating two nulls as equal; mode is compared by identity.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || ProgressState.class != o.getClass()) return false;

      ProgressState that = (ProgressState) o;

      if (currentAmount != null ? !currentAmount.equals(that.currentAmount) : that.currentAmount != null)
        return false;
      if (targetAmount != null ? !targetAmount.equals(that.targetAmount) : that.targetAmount != null)
        return false;
      if (cosaverAmount != null ? !cosaverAmount.equals(that.cosaverAmount) : that.cosaverAmount != null)
        return false;
      return !(mode != that.mode);

    }

    /**
     * Combines the same four fields with the usual 31 multiplier, matching equals.
     */
    @Override
    public int hashCode() {
      int result = currentAmount != null ? currentAmount.hashCode() : 0;
      result = 31 * result + (targetAmount != null ? targetAmount.hashCode() : 0);
      result = 31 * result + (cosaverAmount != null ? cosaverAmount.hashCode() : 0);
      result = 31 * result + (mode != null ? mode.hashCode() : 0);
      return result;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeValue(currentAmount);
      dest.writeValue(targetAmount);
      dest.writeValue(cosaverAmount);
      dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
    }
  }

  /**
   * Wraps View's own saved state together with both progress states.
   */
  public static class SavedState extends BaseSavedState {
    public ProgressState currentState;
    public ProgressState previousState;

    public SavedState(Parcelable state) {
      super(state);
    }

    /**
     * Reads the two states in the same order writeToParcel writes them.
     */
    private SavedState(Parcel in) {
      super(in);

      currentState = in.readParcelable(ProgressState.class.getClassLoader());
      previousState = in.readParcelable(ProgressState.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeParcelable(currentState, 0);
      out.writeParcelable(previousState, 0);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Android requires this static CREATOR to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }
}
