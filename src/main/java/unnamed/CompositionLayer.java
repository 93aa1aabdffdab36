/*
 * A layer that draws, measures and resolves key paths through a single ContentGroup, built in the
 * constructor with empty contents. It takes its font and text providers from the parent layer when
 * its own config has none. Every override uses the content group, so it must exist before any draw
 * or bounds call.
 */
package unnamed;

import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.KeyPath;
import androidx.core.graphics.PathSegment;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

public class CompositionLayer extends BaseLayer {
    /**
     * The parent whose config supplies the fallback font and text providers.
     */
    public final ParentLayer composition;

    public final ContentGroup contentGroup;

    public CompositionLayer(ChartData chartData, ChartConfig chartConfig, ParentLayer parentLayer) {
        super(chartData, chartConfig);
        this.composition = parentLayer;
        // The container segment takes its items from chartConfig and is named "__container".
        PathSegment container = new PathSegment("__container", chartConfig.items, false);
        this.contentGroup = new ContentGroup(chartData, this, container);
        this.contentGroup.setContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix matrix, int parentAlpha) {
        this.contentGroup.drawWithMatrix(canvas, matrix, parentAlpha);
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        // super runs first so rectF and the inherited boundsMatrix hold the base result before the
        // content group adjusts them with that matrix.
        super.getBounds(rectF, matrix, applyParents);
        this.contentGroup.transformBounds(rectF, this.boundsMatrix, applyParents);
    }

    // Falls back to the parent layer's value when this layer has none.
    @Override
    public FontProvider getFontProvider() {
        FontProvider fontProvider = config.fontProvider;
        return fontProvider != null ? fontProvider : this.composition.config.fontProvider;
    }

    @Override
    public TextProvider getTextProvider() {
        TextProvider textProvider = config.textProvider;
        // Same fallback as the font provider: this layer's config first, then the parent's.
        return textProvider != null ? textProvider : this.composition.config.textProvider;
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentKeyPath) {
        // Key path lookups go straight to the content group with the same depth, accumulator and
        // current path.
        this.contentGroup.addChild(keyPath, depth, accumulator, currentKeyPath);
    }
}
