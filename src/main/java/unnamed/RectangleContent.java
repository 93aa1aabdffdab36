/*
 * Draws a rectangle centered on an animated position, with animated size and corner radius, and
 * caches the path until a value changes. The constructor attaches the three animations to the
 * layer and listens to each. onValueChanged clears the cache and asks the drawable to redraw.
 * setContents collects preceding simultaneous trim paths, which getPath applies after each
 * rebuild.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.KeyPath;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * This class produces a rectangle path, with rounded corners when a corner radius is set.
 */
public class RectangleContent
		implements ItemSourceResult.Listener, MarkerContext, PathContent
{
	public final Path path = new Path();
	public final RectF rectF = new RectF();
	public final String name;
	public final boolean hidden;
	public final ChartData lottieDrawable;
	public final ItemSourceResult<?, PointF> position;
	public final ItemSourceResult<?, PointF> size;
	public final ItemSourceResult<?, Float> cornerRadius;
	/**
	 * When false, getPath rebuilds the path. It is set true after each build and cleared by
	 * onValueChanged.
	 */
	public boolean pathValid;

	public PathTrimmer trimPathHelper = new PathTrimmer();

	public RectangleContent(ChartData lottieDrawable, BaseLayer layer, RectangleShape rectangleShape)
	{
		this.name = rectangleShape.name;
		// The hidden flag comes from the shape's reversed field; when it is set, getPath yields an
		// empty path.
		this.hidden = rectangleShape.reversed;
		this.lottieDrawable = lottieDrawable;
		this.position = rectangleShape.position.createAnimation();
		this.size = rectangleShape.size.createAnimation();
		this.cornerRadius = rectangleShape.cornerRadius.createAnimation();

		layer.addAnimation(this.position);
		layer.addAnimation(this.size);
		layer.addAnimation(this.cornerRadius);

		this.position.listeners.add(this);
		this.size.listeners.add(this);
		this.cornerRadius.listeners.add(this);
	}

	@Override
	public void onValueChanged()
	{
		pathValid = false;
		lottieDrawable.invalidateSelf();
	}

	@Override
	public void setContents(List<ShapeContent> contentsBefore, List<ShapeContent> contentsAfter)
	{
		for (int i = 0; i < contentsBefore.size(); i++)
		{
			ShapeContent content = contentsBefore.get(i);
			if (content instanceof ShapeContentGroup)
			{
				ShapeContentGroup trimPath = (ShapeContentGroup) content;
				// Only trim paths in SIMULTANEOUSLY mode are kept. This object also listens to
				// them, so a trim change invalidates the cached path.
				if (trimPath.mode == TrimPathShape.Mode.SIMULTANEOUSLY)
				{
					trimPathHelper.keyframes.add(trimPath);
					trimPath.listeners.add(this);
				}
			}
		}
	}

	@Override
	public <T> void addValueCallback(T property, ValueCallback2<T> callback)
	{
		// Properties are matched by identity, so only these exact Constants instances route a
		// callback; any other property is ignored.
		if (property == Constants.FOURTH_POINT)
		{
			size.valueCallback = (ValueCallback2<PointF>) callback;
		} else if (property == Constants.FIFTH_POINT)
		{
			position.valueCallback = (ValueCallback2<PointF>) callback;
		} else if (property == Constants.FLOAT_VALUE_0)
		{
			cornerRadius.valueCallback = (ValueCallback2<Float>) callback;
		}
	}

	@Override
	public void addChild(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath)
	{
		MathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public Path getPath()
	{
		if (pathValid)
		{
			return path;
		}
		// The same Path object is reused, so it is reset before rebuilding.
		path.reset();
		if (hidden)
		{
			pathValid = true;
			return path;
		}

		PointF size = this.size.getValue();
		float halfWidth = size.x / 2f;
		float halfHeight = size.y / 2f;
		float radius = cornerRadius == null ? 0 : ((FloatKeyframeAnimation) cornerRadius).getFloatValue();

		// The radius is capped at half the shorter side. For size 100x40, halfWidth is 50 and
		// halfHeight is 20, so a radius of 30 becomes 20 and the short sides turn into full
		// semicircles.
		float maxRadius = Math.min(halfWidth, halfHeight);
		if (radius > maxRadius) radius = maxRadius;
		PointF position = this.position.getValue();
		// Starts on the right edge just below the top-right arc, then runs down, along the bottom,
		// up the left side and back along the top.
		path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);

		path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
		if (radius > 0)
		{
			rectF.set(
					position.x + halfWidth - 2 * radius,
					position.y + halfHeight - 2 * radius,
					position.x + halfWidth,
					position.y + halfHeight);
			// Each corner arc lies in a square of side 2*radius at that corner and sweeps 90
			// degrees; with forceMoveTo false it joins the preceding line.
			path.arcTo(rectF, 0, 90, false);
		}

		path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
		if (radius > 0)
		{
			rectF.set(
					position.x - halfWidth,
					position.y + halfHeight - 2 * radius,
					position.x - halfWidth + 2 * radius,
					position.y + halfHeight);
			path.arcTo(rectF, 90, 90, false);
		}

		path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
		if (radius > 0)
		{
			rectF.set(
					position.x - halfWidth,
					position.y - halfHeight,
					position.x - halfWidth + 2 * radius,
					position.y - halfHeight + 2 * radius);
			path.arcTo(rectF, 180, 90, false);
		}

		path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
		if (radius > 0)
		{
			rectF.set(
					position.x + halfWidth - 2 * radius,
					position.y - halfHeight,
					position.x + halfWidth,
					position.y - halfHeight + 2 * radius);
			path.arcTo(rectF, 270, 90, false);
		}
		path.close();

		// Trimming runs on the finished closed path, before the path is marked valid.
		trimPathHelper.applyToPath(path);
		pathValid = true;
		return path;
	}
}
