/*
 * Fills a set of shape paths with one paint whose color, opacity, color filter, blur and drop
 * shadow are driven by keyframe animations registered on the owning layer. The constructor builds
 * the animations from the fill spec and layer effects, setContents collects the path contents that
 * follow this fill, and addValueCallback lets callers override single animated values.
 * drawWithMatrix combines the current animation values into the paint and draws all collected
 * paths merged into one shared Path, which transformBounds also rebuilds to measure them.
 */
package unnamed;

import com.airbnb.lottie.L;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.KeyPath;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements MatrixDrawable, BaseKeyframeAnimation2.AnimationListener, MarkerContext {
    public final Paint paint = new SolidPaint(Paint.ANTI_ALIAS_FLAG);
    public final BaseLayer layer;
    public final String name;
    public final BaseKeyframeAnimation2<Integer, Integer> colorAnimation;
    public final BaseKeyframeAnimation2<Integer, Integer> opacityAnimation;
    /**
     * Filled paths gathered by setContents; drawing and bounds both merge them in list order.
     */
    public final List<PathContent> pathContents = new ArrayList<>();
    /**
     * Scratch path reused by transformBounds and drawWithMatrix, which each reset it before use.
     */
    public final Path path = new Path();
    public final ChartData lottieDrawable;
    public BaseKeyframeAnimation2<ColorFilter, ColorFilter> colorFilterAnimation;
    public BaseKeyframeAnimation2<Float, Float> blurAnimation;
    /**
     * Radius last applied to the paint's mask filter, so a new BlurMaskFilter is fetched only when
     * the radius changes.
     */
    public float lastBlurRadius;
    public ShadowEffect transform;
    public final boolean hidden;

    public FillContent(ChartData lottieDrawable, BaseLayer layer, FillSpec fillSpec) {
        this.layer = layer;
        this.name = fillSpec.name;
        this.hidden = fillSpec.hidden;
        this.lottieDrawable = lottieDrawable;

        // Blur and shadow are set up before the color check, so they exist even when the spec has
        // no color or opacity.
        if (layer.getBlurEffect() != null) {
            blurAnimation = layer.getBlurEffect().radius.createAnimation();
            blurAnimation.listeners.add(this);
            layer.addAnimation(blurAnimation);
        }
        if (layer.getShadowEffect() != null) {
            transform = new ShadowEffect(this, layer, layer.getShadowEffect());
        }

        // Without both color and opacity the fill gets no color animations and its path keeps the
        // default fill type.
        if (fillSpec.color == null || fillSpec.opacity == null) {
            colorAnimation = null;
            opacityAnimation = null;
            return;
        }


        path.setFillType(fillSpec.fillType);

        colorAnimation = fillSpec.color.createAnimation();
        colorAnimation.listeners.add(this);
        layer.addAnimation(colorAnimation);

        opacityAnimation = fillSpec.opacity.createAnimation();
        opacityAnimation.listeners.add(this);
        layer.addAnimation(opacityAnimation);


    }

    @Override
    public void transformBounds(RectF outBounds, Matrix boundsMatrix, boolean applyParents) {
        // The matrix is applied to each path as it is added, so the bounds come out in the
        // transformed space.
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), boundsMatrix);
        }
        path.computeBounds(outBounds, false);
        // Pad the bounds by one pixel on each side.
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
    }

    @Override
    public void invalidate() {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ShapeContent> contentsBefore, List<ShapeContent> contentsAfter) {
        // Only later contents that are PathContent are kept; contentsBefore is ignored and entries
        // are appended to any already collected.
        for (int i = 0; i < contentsAfter.size(); i++) {
            ShapeContent content = contentsAfter.get(i);
            if (content instanceof PathContent) {
                pathContents.add((PathContent) content);
            }
        }
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        // Properties are matched by identity against the UiConstants objects, so only those exact
        // instances select a target; anything else does nothing.
        if (property == UiConstants.INT_VALUE_1) {
            colorAnimation.valueCallback = (ValueCallback<Integer>) callback;
        } else if (property == UiConstants.INT_VALUE_4) {
            opacityAnimation.valueCallback = (ValueCallback<Integer>) callback;
        } else if (property == UiConstants.DEFAULT_COLOR_FILTER) {
            if (colorFilterAnimation != null) {
                // The old color filter animation is detached from the layer before it is replaced
                // or, for a null callback, dropped.
                layer.animations.remove(colorFilterAnimation);
            }

            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation =
                        (ValueAnimation<ColorFilter>) new ValueAnimation<>(callback);
                colorFilterAnimation.listeners.add(this);
                layer.addAnimation(colorFilterAnimation);
            }
        } else if (property == UiConstants.FLOAT_VALUE_17) {
            // An existing blur animation keeps running with the new callback; otherwise one is
            // created just for the callback and registered.
            if (blurAnimation != null) {
                blurAnimation.valueCallback = (ValueCallback<Float>) callback;
            } else {
                blurAnimation = (ValueAnimation<Float>) new ValueAnimation<>(callback);
                blurAnimation.listeners.add(this);
                layer.addAnimation(blurAnimation);
            }
        } else if (property == UiConstants.INT_VALUE_5 && transform != null) {
            transform.colorAnimation.valueCallback = (ValueCallback<Integer>) callback;
        } else if (property == UiConstants.FLOAT_DEFAULT_FIFTEEN && transform != null) {
            transform.setOpacityCallback((ValueCallback) callback);
        } else if (property == UiConstants.FLOAT_DEFAULT_SIXTEEN && transform != null) {
            transform.directionAnimation.valueCallback = (ValueCallback<Float>) callback;
        } else if (property == UiConstants.FLOAT_DEFAULT_SEVENTEEN && transform != null) {
            transform.distanceAnimation.valueCallback = (ValueCallback<Float>) callback;
        } else if (property == UiConstants.FLOAT_VALUE_18 && transform != null) {
            transform.radiusAnimation.valueCallback = (ValueCallback<Float>) callback;
        }
    }

    @Override
    public void addChild(KeyPath keyPath, int depth, List<KeyPath> accumulator,
                         KeyPath currentPartialKeyPath) {
        MathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void drawWithMatrix(Canvas canvas, Matrix matrix, int boundsAlpha) {
        if (hidden) {
            return;
        }
        L.beginSection("FillContent#draw");
        paint.setColor(((BaseIntegerKeyframeAnimation) colorAnimation).interpolateValue(
                ((BaseIntegerKeyframeAnimation) colorAnimation).getCurrentKeyframe(), ((BaseIntegerKeyframeAnimation) colorAnimation).getInterpolatedProgress()));
        // Combines layer alpha (0..255) with opacity (0..100): boundsAlpha 255 and opacity 50 give
        // 0.5 * 255 = 127.5, truncated to 127, then clamped to 0..255.
        int alpha = (int) (((float) boundsAlpha / 255f * (float) opacityAnimation.getValue() / 100f) * 255);
        paint.setAlpha(MathUtils.clamp(alpha, 0, 255));

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        if (blurAnimation != null) {
            float blurRadius = blurAnimation.getValue();
            // A zero radius clears the mask filter; other radii keep the current filter unless
            // they differ from the last one.
            if (blurRadius == 0f) {
                paint.setMaskFilter(null);
            } else if (blurRadius != lastBlurRadius) {
                //noinspection ConstantConditions
                BlurMaskFilter blurFilter = layer.getBlurMaskFilter(blurRadius);
                paint.setMaskFilter(blurFilter);
            }
            lastBlurRadius = blurRadius;
        }

        if (transform != null) {
            transform.applyTo(paint);
        }

        // The path is rebuilt on each draw because the matrix argument can differ from call to
        // call.
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), matrix);
        }
        canvas.drawPath(path, paint);

        ParcelWriter.endSection("FillContent#draw");
    }

    @Override
    public String getName() {
        return name;
    }

}
