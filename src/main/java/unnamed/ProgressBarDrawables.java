/*
 * Installs a ProgressBar's indeterminate and progress drawables from its styled attributes,
 * rebuilding animated indeterminate frames and the progress drawable so that bitmaps become
 * rounded, horizontally tiled shapes. applyAttributes reads both drawables and sets them on the
 * bar; wrapDrawable recurses through holder and layer drawables, wrapping progress layers in a
 * left-anchored ClipDrawable so their visible width follows the drawable level. The first bitmap
 * met is kept in firstBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

public class ProgressBarDrawables {
    /**
     * Order matters: index 0 is read as the indeterminate drawable and index 1 as the progress
     * drawable.
     */
    public static final int[] PROGRESS_ATTRS = new int[]{android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    public final ProgressBar progressBar;
    public Bitmap firstBitmap;

    public ProgressBarDrawables(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void applyAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArrayWrapper ta = TypedArrayWrapper.obtainWithStyle(progressBar.getContext(), attributeSet, PROGRESS_ATTRS, defStyleAttr, 0);

        Drawable indeterminateDrawable = ta.getCachedDrawable(0);
        if (indeterminateDrawable != null) {
            Drawable progressBarDrawable = indeterminateDrawable;
            // An animated indeterminate drawable is rebuilt frame by frame with wrapped frames.
            if (progressBarDrawable instanceof AnimationDrawable) {
                AnimationDrawable indeterminateAnimation = (AnimationDrawable) progressBarDrawable;
                int frameCount = indeterminateAnimation.getNumberOfFrames();
                AnimationDrawable newIndeterminateAnimation = new AnimationDrawable();
                newIndeterminateAnimation.setOneShot(indeterminateAnimation.isOneShot());
                for (int i = 0; i < frameCount; i++) {
                    Drawable frame = wrapDrawable(indeterminateAnimation.getFrame(i), true);
                    // Max level, so the clipped frame is drawn in full.
                    frame.setLevel(10000);
                    newIndeterminateAnimation.addFrame(frame, indeterminateAnimation.getDuration(i));
                }
                // Set the animation to the max level as well.
                newIndeterminateAnimation.setLevel(10000);
                progressBarDrawable = newIndeterminateAnimation;
            }
            // A non-animated indeterminate drawable is installed as read, without wrapping.
            progressBar.setIndeterminateDrawable(progressBarDrawable);
        }

        Drawable progressDrawable = ta.getCachedDrawable(1);
        if (progressDrawable != null) {
            // The top-level progress drawable is not clipped; only its progress and secondary
            // progress layers are.
            progressBar.setProgressDrawable(wrapDrawable(progressDrawable, false));
        }

        // The typed attributes are released only after both drawables have been read.
        ta.typedArray.recycle();
    }

    // Replaces bitmap drawables by rounded, tiled shapes; progress layers are clipped.
    public final Drawable wrapDrawable(Drawable drawable, boolean clip) {
        if (drawable instanceof DrawableHolder) {
            DrawableHolder drawableHolder = (DrawableHolder) drawable;
            Drawable wrapped = drawableHolder.getDrawable();
            if (wrapped != null) {
                // A holder keeps its identity; only its inner drawable is swapped for the wrapped
                // one.
                drawableHolder.setDrawable(wrapDrawable(wrapped, clip));
            }
        } else {
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                int numberOfLayers = layerDrawable.getNumberOfLayers();
                Drawable[] newLayers = new Drawable[numberOfLayers];

                for (int i = 0; i < numberOfLayers; i++) {
                    int layerId = layerDrawable.getId(i);
                    Drawable layerDrawableThing = layerDrawable.getDrawable(i);
                    // Clipping is decided per layer from its id, so background layers stay full
                    // width while progress layers follow the level.
                    newLayers[i] = wrapDrawable(
                            layerDrawableThing,
                            layerId == android.R.id.progress || layerId == android.R.id.secondaryProgress);
                }

                LayerDrawable newLayerDrawable = new LayerDrawable(newLayers);

                // Ids are copied so the ProgressBar can still find the progress and
                // secondaryProgress layers by id.
                for (int i = 0; i < numberOfLayers; i++) {
                    newLayerDrawable.setId(i, layerDrawable.getId(i));
                }

                return newLayerDrawable;
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

                Bitmap tileBitmap = bitmapDrawable.getBitmap();
                // Only the first bitmap seen by this instance is kept; later ones leave it as is.
                if (firstBitmap == null) {
                    firstBitmap = tileBitmap;
                }

                // Eight values give x and y radii for the four corners, each 5 pixels.
                RoundRectShape roundRectShape = new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
                drawable = shapeDrawable;
                // REPEAT tiles the bitmap across the width; CLAMP stretches its edge pixels
                // vertically.
                Shader shader =
                        new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

                shapeDrawable.getPaint().setShader(shader);
                shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());

                if (clip) {

                    // The clip grows from the left edge with the level: 5000 of 10000 shows the
                    // left half.
                    drawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                }
            }
        }
        // Drawables of any other type are returned unchanged.
        return drawable;
    }
}
