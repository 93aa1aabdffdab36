/*
 * Draws the colors side by side as equally long line segments across the shape's vertical middle,
 * each segment as thick as strokeWidth.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * Draws the given colors as equal horizontal segments
 */
public class ColorBarShape extends Shape {

    public float strokeWidth;
    public int[] colors;

    public ColorBarShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // This is a fraction of the width, not an angle. With 4 colors each segment spans 0.25 of
        // getWidth(). An empty array makes it infinite, and nothing is drawn.
        final float sweepAngle = 1f / colors.length;
        paint.setStrokeWidth(strokeWidth);
        int index = 0;
        for (int color : colors) {
            paint.setColor(color);
            // index++ is read before it is incremented for the start x and after it for the end x,
            // so segment i runs from i·fraction to (i+1)·fraction of the width.
            canvas.drawLine(getWidth() * (index++ * sweepAngle), getHeight() / 2f, getWidth() * (index * sweepAngle), getHeight() / 2f, paint);
        }
    }
}
