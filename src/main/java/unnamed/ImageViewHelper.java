/*
 * Sets an ImageView's drawable and tint from XML attributes and from later calls. loadAttributes
 * reads the styled attributes once. It loads a source drawable only when the view has none and
 * passes any tint list or mode straight to the view. setTintList and setTintMode store values in a
 * lazily created TintInfo. Every setter ends in applyTint, which tints the current drawable
 * against the view's drawable state only once a TintInfo exists.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.ViewCompat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.WeakHashMap;

/**
 * An helper to set the image in an ImageView and apply the image tint.
 * 
 */
public class ImageViewHelper {

    public final ImageView view;

    public TintInfo tintInfo;

    public ImageViewHelper(ImageView view) {
        this.view = view;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArrayWrapper attributes = TypedArrayWrapper.obtainWithStyle(view.getContext(), attrs, Intrinsics.imageViewAttrs, defStyleAttr,
            0);
        // The map is read but not used here
        WeakHashMap<View, ViewEntry> viewEntries = ViewCompat.viewEntries;
        ViewCompat.attributeSaver.saveAttributeData(view, view.getContext(), Intrinsics.imageViewAttrs, attrs, attributes.typedArray, defStyleAttr, 0);
        try {
            Drawable drawable = view.getDrawable();
            if (drawable == null) {
                // Index 1 holds the source resource, and -1 is the default that means the
                // attribute is absent, so no drawable is loaded.
                int resourceId = attributes.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = AppCompatResources.getDrawable(view.getContext(), resourceId);
                    if (drawable != null) {
                        view.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                int[] stateSet = PorterDuffCompat.stateSet;
            }

            // Indexes 2 and 3 hold the tint list and tint mode. They go to the view directly and
            // are not stored in tintInfo.
            if (attributes.hasValue(2)) {
                view.setImageTintList(attributes.getColorStateList(2));
            }

            if (attributes.hasValue(3)) {
                view.setImageTintMode(
                    PorterDuffCompat.parseTintMode(attributes.getInt(3, -1), null));
            }
        } finally {
            // Recycled in finally, so the typed array is released even if loading the drawable
            // throws.
            attributes.typedArray.recycle();
        }
    }

    public void setImageResourceCompat(int resId) {
        // A resource id of 0 clears the image instead of looking up a drawable.
        if (resId != 0) {
            Drawable d = AppCompatResources.getDrawable(this.view.getContext(), resId);
            if (d != null) {
                int[] stateSet = PorterDuffCompat.stateSet;
            }
            this.view.setImageDrawable(d);
        } else {
            this.view.setImageDrawable(null);
        }

        applyTint();
    }

    public void setTintList(ColorStateList tintList) {
        // TintInfo is created on first use, so tintInfo stays null until one of the tint setters
        // runs.
        if (tintInfo == null) {
            tintInfo = new TintInfo();
        }
        tintInfo.tintList = tintList;
        tintInfo.hasTintList = true;

        applyTint();
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        if (tintInfo == null) {
            tintInfo = new TintInfo();
        }
        tintInfo.tintMode = tintMode;
        tintInfo.hasTintMode = true;

        applyTint();
    }

    /**
     * Applies compatible image tinting to the underlying image drawable.
     */
    public void applyTint() {
        final Drawable imageDrawable = view.getDrawable();
        if (imageDrawable != null) {
            int[] stateSet = PorterDuffCompat.stateSet;
        }

        // Without a TintInfo nothing is tinted, so if neither tint setter was called the drawable
        // is left as it is.
        if (imageDrawable != null && tintInfo != null) {
            TintManager.tintDrawable(imageDrawable, tintInfo, view.getDrawableState());
        }
    }
}
