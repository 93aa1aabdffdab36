package unnamed;

import com.airbnb.lottie.animation.content.Content;

import com.airbnb.lottie.model.layer.BaseLayer;

import android.graphics.PointF;

/**
 * Rectangle description whose fields are fixed at construction.
 */
public class RectangleShape implements ShapeContent {

    public final String name;
    public final FieldInfo cornerRadius;
    public final KeyframeAnimation<PointF, PointF> position;
    public final KeyframeAnimation<PointF, PointF> size;
    public final boolean reversed;

    public RectangleShape(String name, KeyframeAnimation<PointF, PointF> position, KeyframeAnimation<PointF, PointF> size, FieldInfo cornerRadius, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.reversed = reversed;
    }

    @Override
    public Content toContent(ChartData chartData, BaseLayer layer) {
        // Each call creates a new RoundedRectContent for the given layer.
        return new RoundedRectContent(chartData, layer, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RectangleShape{position=");
        sb.append(this.position);
        sb.append(", size=");
        sb.append(this.size);
        sb.append('}');
        return sb.toString();
    }
}
