/*
 * Holds font state for a Lottie drawable: a reusable key pair, two typeface caches keyed by pair
 * or by name, a default file extension, an optional delegate, and the asset manager taken from the
 * hosting view.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.FontAssetDelegate;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
	public final ValuePair<String> fontFamilyKey = new ValuePair<>();
	/**
	 * Both caches start empty and are plain HashMaps with no synchronization.
	 */
	public final Map<ValuePair<String>, Typeface> typefaceByKey = new HashMap<>();
	public final Map<String, Typeface> typefaceByName = new HashMap<>();
	public String fontExtension = ".ttf";
	public final AssetManager assets;
	public FontAssetDelegate delegate;

	public FontManager(Drawable.Callback callback, FontAssetDelegate delegate) {
		this.delegate = delegate;

		// Assets come only from a View's context; any other callback, including null, logs a
		// message and leaves assets null.
		if (callback instanceof View) {
			assets = ((View) callback).getContext().getAssets();
		} else {
			AppLogger.logMessage("LottieDrawable must be inside of a view for images to work.");

			assets = null;
		}
	}

}
