/*
 * Groups a list of child contents built from shape models under one optional transform, and acts
 * for them as a single drawable, bounds source and path source. The constructor builds the
 * children, sets up the transform and lets list-consuming children rework the shared list;
 * afterwards drawWithMatrix, transformBounds and getPath each walk the children from last to first
 * and combine their results through the shared matrix field. Key-path searches descend into the
 * children, while value callbacks only reach the group's own transform. The matrix, path and
 * bounds fields are scratch state reused by every call, so calls on one instance must not overlap.
 */
package unnamed;

import com.airbnb.lottie.model.KeyPath;
import androidx.core.graphics.PathSegment;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup
        implements MatrixDrawable, PathProvider, ItemSourceResult.Listener, ListenerBinder2 {
    /**
     * Children in list order; drawing runs from last to first, so index 0 is painted last and ends
     * up on top.
     */
    public final List<ShapeContent> contents;
    public final ChartData lottieDrawable;
    public TransformAnimation transform;
    /**
     * Filled lazily by getPathContents and never rebuilt afterwards.
     */
    public List<PathProvider> pathContents;

    public final Matrix matrix = new Matrix();
    public final Path path = new Path();
    public RectF tempBounds = new RectF();
    public final RectF childBounds = new RectF();
    public final String name;
    public final boolean hidden;
    /**
     * Only carries the group alpha into saveLayer when the group is drawn through an offscreen
     * layer.
     */
    public Paint fillPaint = new SolidPaint();

    private static List<ShapeContent> createContents(
            ChartData drawable, BaseDrawable composition, List<ShapeModel> contentModels) {
        // Models whose toContent returns null are dropped, so the result can be shorter than
        // contentModels.
        List<ShapeContent> contents = new ArrayList<>(contentModels.size());
        for (int i = 0; i < contentModels.size(); i++) {
            ShapeContent content = contentModels.get(i).toContent(drawable, composition);
            if (content != null) {
                contents.add(content);
            }
        }

        return contents;
    }

    private static AnimatableShapeProps findShapeProps(List<ShapeModel> contentModels) {
        // The first AnimatableShapeProps model wins; a null result leaves the group without a
        // transform.
        for (int i = 0; i < contentModels.size(); i++) {
            ShapeModel contentModel = contentModels.get(i);
            if (contentModel instanceof AnimatableShapeProps) {
                return (AnimatableShapeProps) contentModel;
            }
        }
        return null;
    }

    public ContentGroup(ChartData drawable, BaseDrawable composition, PathSegment group) {
        this(
                drawable,
                composition,
                group.name,
                group.hidden,
                createContents(drawable, composition, group.items),
                findShapeProps(group.items));
    }

    public ContentGroup(
            ChartData lottieDrawable,
            BaseDrawable layer,
            String name,
            boolean hidden,
            List<ShapeContent> contents,
            AnimatableShapeProps transform) {
        this.name = name;
        this.lottieDrawable = lottieDrawable;
        this.hidden = hidden;
        this.contents = contents;

        // With a transform, its animations are added to the layer and this group is registered as
        // a listener of it.
        if (transform != null) {
            this.transform = new TransformAnimation(transform);
            this.transform.addAnimationsToLayer(layer);
            this.transform.addListener(this);
        }

        // Processors are gathered from last to first and then run from the end of that list, so
        // they run in content order: for contents [A, B, C] with A and C as ListConsumers,
        // processors is [C, A] and A processes before C. Each gets an iterator placed after the
        // last element.
        List<ListConsumer> processors = new ArrayList<>();
        for (int i = contents.size() - 1; i >= 0; i--) {
            ShapeContent content = contents.get(i);
            if (content instanceof ListConsumer) {
                processors.add((ListConsumer) content);
            }
        }
        for (int i = processors.size() - 1; i >= 0; i--) {
            processors.get(i).process(contents.listIterator(contents.size()));
        }
    }

    /**
     * Adds the bounds of the contents to the given rect.
     */
    @Override
    public void transformBounds(RectF rect, Matrix parentMatrix, boolean applyParents) {
        matrix.set(parentMatrix);
        if (transform != null) {
            matrix.preConcat(transform.getMatrix());
        }
        // childBounds is zeroed once; each MatrixDrawable child writes its bounds into it before
        // it is unioned into rect, so rect grows to cover every drawable child.
        childBounds.set(0, 0, 0, 0);
        for (int i = contents.size() - 1; i >= 0; i--) {
            ShapeContent content = contents.get(i);
            if (content instanceof MatrixDrawable) {
                ((MatrixDrawable) content).transformBounds(childBounds, matrix, applyParents);
                rect.union(childBounds);
            }
        }
    }

    @Override
    public void invalidate() {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ShapeContent> contentsBefore, List<ShapeContent> contentsAfter) {
        // Each child's before list starts with contentsBefore and then gains the children after
        // it, and its after list holds the lower indices: for [A, B, C], C is called with after
        // [A, B], then B with [A], then A with an empty list. The same growing list object is
        // handed to every child.
        List<ShapeContent> myContentsBefore = new ArrayList<>(contentsBefore.size() + contents.size());
        myContentsBefore.addAll(contentsBefore);
        for (int i = contents.size() - 1; i >= 0; i--) {
            ShapeContent content = contents.get(i);
            content.setContents(myContentsBefore, contents.subList(0, i));
            myContentsBefore.add(content);
        }
    }

    public List<PathProvider> getPathContents() {
        // Built on the first call only, keeping PathProvider children in list order.
        if (pathContents == null) {
            pathContents = new ArrayList<>();
            for (int i = 0; i < contents.size(); i++) {
                ShapeContent content = contents.get(i);
                if (content instanceof PathProvider) {
                    pathContents.add((PathProvider) content);
                }
            }
        }
        return pathContents;
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback2<T> callback) {
        if (transform != null) {
            transform.applyValueCallback(property, callback);
        }
    }

    @Override
    public void addChild(KeyPath keyPath, int depth, List<KeyPath> accumulator,
            KeyPath currentPartialKeyPath) {
        // A group named "__container" is transparent: it never stops the search, is not added to
        // the partial key path and is never reported as a match.
        if (!keyPath.matches(getName(), depth) && !"__container".equals(getName())) {
            return;
        }

        if (!"__container".equals(getName())) {
            currentPartialKeyPath = currentPartialKeyPath.append(getName());
            if (keyPath.fullyMatches(getName(), depth)) {
                accumulator.add(currentPartialKeyPath.resolve(this));
            }
        }

        if (keyPath.propagatesToChildren(getName(), depth)) {
            // Children are searched at the advanced depth, and only ListenerBinder2 children take
            // part.
            int newDepth = depth + keyPath.depthIncrement(getName(), depth);
            for (int i = 0; i < contents.size(); i++) {
                ShapeContent content = contents.get(i);
                if (content instanceof ListenerBinder2) {
                    ((ListenerBinder2) content)
                            .addChild(keyPath, newDepth, accumulator, currentPartialKeyPath);
                }
            }
        }
    }

    @Override
    public void drawWithMatrix(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }

        matrix.set(parentMatrix);
        if (transform != null) {
            matrix.preConcat(transform.getMatrix());
            ItemSourceResult<Integer, Integer> opacity = transform.opacity;
            // Opacity is a percentage while parentAlpha runs 0 to 255; opacity 50 with parentAlpha
            // 255 gives (int) (0.5 * 1 * 255) = 127. Without an opacity animation it counts as
            // 100.
            int childAlpha = opacity == null ? 100 : opacity.getValue();
            parentAlpha = (int) ((childAlpha / 100f * parentAlpha / 255f) * 255);
        }
        boolean isGroup = lottieDrawable.opacityLayersEnabled;
        // An offscreen layer is used only when opacityLayersEnabled is set, at least two children
        // can draw and alpha is below full, so overlapping children fade as one image instead of
        // showing through each other.
        boolean isRenderingWithOffScreen =
                isGroup && hasTwoOrMoreShapeDrawableContent() && parentAlpha != 255;
        if (isRenderingWithOffScreen) {
            tempBounds.set(0, 0, 0, 0);
            // Bounds start from parentMatrix because transformBounds adds the transform itself; it
            // also leaves matrix holding the same value the draw loop below uses.
            transformBounds(tempBounds, parentMatrix, true);
            fillPaint.setAlpha(parentAlpha);
            canvas.saveLayer(tempBounds, fillPaint);
            Tracing.trace("Utils#saveLayer");
        }

        if (isRenderingWithOffScreen) {
            // If we are prematurely rendering an alpha layer, set the children's alpha to 255
            parentAlpha = 255;
        }

        for (int i = contents.size() - 1; i >= 0; i--) {
            Object content = contents.get(i);

            if (content instanceof MatrixDrawable) {
                ((MatrixDrawable) content).drawWithMatrix(canvas, matrix, parentAlpha);
            }
        }

        // Pairs with the saveLayer above; both hinge on the same flag.
        if (isRenderingWithOffScreen) {
            canvas.restore();
        }
    }

    private boolean hasTwoOrMoreShapeDrawableContent() {
        int shapeChildCount = 0;
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i) instanceof MatrixDrawable) {
                shapeChildCount++;
                if (shapeChildCount >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        // Built in the group's own space: its transform is applied, no parent matrix is.
        matrix.reset();
        if (transform != null) {
            matrix.set(transform.getMatrix());
        }
        // path is a reused field, so every call returns the same Path object and overwrites what
        // the previous call returned; a hidden group yields it empty.
        path.reset();

        if (hidden) {
            return path;
        }

        for (int i = contents.size() - 1; i >= 0; i--) {
            ShapeContent content = contents.get(i);
            if (content instanceof PathProvider) {
                path.addPath(((PathProvider) content).getPath(), matrix);
            }
        }
        return path;
    }
}
