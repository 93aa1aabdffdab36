/*
 * Draws a Material shape and then erases the rectangle in bounds from it, leaving a transparent
 * cutout. The erase uses a DST_OUT paint, so draw first gives the drawing an offscreen layer: a
 * host View is switched to a hardware layer, otherwise the canvas is wrapped in saveLayer and
 * restored afterwards. setBounds stores the cutout and redraws only when it changed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class CutoutShapeDrawable extends MaterialShapeDrawable {
    public final Paint destPaint;
    public final RectF bounds;
    public int saveLayerId;

    public CutoutShapeDrawable() {
        this((ShapeAppearanceModel)null);
    }

    public CutoutShapeDrawable(ShapeAppearanceModel shapeModel) {
        // A null model is replaced by a new ShapeAppearanceModel.
        super((ShapeAppearanceModel)(shapeModel != null ? shapeModel : new ShapeAppearanceModel()));
         this.destPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.destPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Opaque white; with DST_OUT only the source alpha counts, so full alpha clears everything
        // under the rectangle.
        this.destPaint.setColor(-1);
        this.destPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bounds = new RectF();
    }

    public void setBounds(float left, float top, float right, float bottom) {
        if (left != this.bounds.left || top != this.bounds.top || right != this.bounds.right || bottom != this.bounds.bottom) {
            this.bounds.set(left, top, right, bottom);
            invalidateSelf();
        }

    }

    @Override
    public void draw(Canvas canvas) {
        Drawable.Callback callback = this.getCallback();
        View view;
        if (callback instanceof View) {
            view = (View)callback;
            // Gives the view its own layer so DST_OUT clears this drawable's pixels instead of
            // what lies behind the view.
            if (view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, (Paint)null);
            }
        } else {
            this.saveLayerId = canvas.saveLayer(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight(), (Paint)null);
        }

        super.draw(canvas);
        canvas.drawRect(this.bounds, this.destPaint);
        if (!(this.getCallback() instanceof View)) {
            canvas.restoreToCount(this.saveLayerId);
        }

    }


}
