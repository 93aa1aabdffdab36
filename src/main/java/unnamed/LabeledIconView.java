/*
 * A View that reads a text label, an icon drawable and a separate icon resource id from the
 * attrsOutline styleable once in its constructor, and keeps them in final fields. The class itself
 * overrides no drawing or measuring.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;


import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fenbevex.bestsignswtoken.R;

/**
 * Icon view with optional label
 */
public class LabeledIconView extends View {

    public final Drawable icon;
    public final int iconResId;
    public final CharSequence text;

    public LabeledIconView(Context context) {
        // With null attributes, the text is null, the icon comes from TypedArray.getDrawable on an
        // empty set, and iconResId is 0.
        this(context, null);
    }

    public LabeledIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.attrsOutline);
        this.text = ta.getText(R.styleable.attrsOutline_android_text);

        int resId;
        Drawable icon;
        // A non-zero resource id is loaded through AppCompatResources. Inline values, such as a literal
        // color, give id 0 and go to TypedArray.getDrawable.
        if (ta.hasValue(R.styleable.attrsOutline_icon) && (resId = ta.getResourceId(R.styleable.attrsOutline_icon, 0)) != 0) {
            icon = AppCompatResources.getDrawable(context, resId);
        } else {
            icon = ta.getDrawable(R.styleable.attrsOutline_icon);
        }

        this.icon = icon;
        // Read from its own attribute, independent of the icon drawable; it is 0 when absent.
        this.iconResId = ta.getResourceId(R.styleable.attrsOutline_iconResid, 0);

        // Recycled once all values are read; the TypedArray must not be used after this point.
        ta.recycle();
    }
}
