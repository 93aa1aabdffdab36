/*
 * Sizes an image view to the full width it is offered and to a height that keeps the drawable's
 * aspect ratio; with no drawable it measures as a plain image view.
 */
package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context,
                              AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                          int heightMeasureSpec){

        Drawable d = getDrawable();

        if(d!=null){
            // height follows the drawable's aspect ratio for the given width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 100 with a 300x100 drawable gives 100 * 100 / 300 = 33.3, rounded up
            // to 34; the height spec is not consulted here.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
