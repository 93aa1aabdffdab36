/*
 * Draws a width by height rectangle in shape.color as a layer. getBounds maps the rectangle
 * through drawMatrix. drawLayer combines the color's alpha, the transform opacity and parentAlpha
 * into one alpha, then fills the four corners after mapping them through parentMatrix.
 * addValueCallback forwards to transform and, for DEFAULT_COLOR_FILTER, sets or clears the
 * animated color filter.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class SolidColorContent extends AbstractLayer {
    //---定义可使用颜色动画的属性---
    public ItemSourceResult<ColorFilter, ColorFilter> colorFilter;
    //---纯色层的参数（颜色、宽、高）---
    public final ChartConfig shape;
    public final RectF rect;
    public final Paint paint;
    public final float[] points;
    public final Path path;

    public SolidColorContent(ChartData lottieDrawable, ChartConfig solidColorMap) {
        super(lottieDrawable, solidColorMap);
        rect = new RectF();
        paint = new SolidPaint();
        points = new float[8];
        path = new Path();
        shape = solidColorMap;
        // setColor below also sets alpha from the color, and drawLayer sets alpha again before
        // each draw.
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(solidColorMap.color);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        rect.set(0, 0, shape.width, shape.height);
        drawMatrix.mapRect(rect);
        outBounds.set(rect);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        //-----获取颜色的透明度-----
        int color = Color.alpha(shape.color);
        if (color == 0) {
            return;
        }
        Integer tempAlpha = transform.opacity == null ? 100 : transform.opacity.getValue();
        // Opacity is 0 to 100, defaulting to 100; color alpha 255, opacity 50 and parentAlpha 255
        // give 0.5 × 255 = 127.5, truncated to 127.
        parentAlpha =  (int)(((float) color / 255 * tempAlpha / 100 * ((float) parentAlpha / 255)) * 255);

        //---如果颜色动画存在，则将颜色过滤器增加到画笔上---
        paint.setAlpha(parentAlpha);

        if (colorFilter != null) {
            paint.setColorFilter(colorFilter.getValue());
        }

        //---将颜色绘制到画布上---
        if (parentAlpha > 0) {
            //---获得当前绘制点的坐标集合---
            points[0] = 0;
            points[1] = 0;
            points[2] = shape.width;
            points[3] = 0;
            points[4] = shape.width;
            points[5] = shape.height;
            points[6] = 0;
            points[7] = shape.height;
            //---将变换矩阵映射到坐标集合，并返回---
            parentMatrix.mapPoints(points);
            //---绘制---
            path.reset();
            //---根据坐标集合，绘制路径path---
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[0], points[1]);
            path.close();
            // A path is used rather than drawRect because after rotation or skew the mapped
            // corners need not form an axis-aligned rectangle.
            canvas.drawPath(path, paint);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addValueCallback(T property, ValueCallback2<T> callback) {
        transform.applyValueCallback(property, callback);
        // Compared by identity, so only the DEFAULT_COLOR_FILTER constant itself matches.
        if (property == UiConstants.DEFAULT_COLOR_FILTER) {
            if (callback == null) {
                colorFilter = null;
            } else {
                colorFilter = new ValueAnimation<>((ValueCallback2<ColorFilter>) callback);
            }
        }
    }
}
