/*
 * Text view for amounts drawn in the frutiger-light typeface from App. Selecting it shows a bubble
 * background with the selected text color; deselecting removes the background and restores the
 * regular bubble font color.
 */
package de.welnezo.finanzassistent.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;


public class CircledAmountView extends androidx.appcompat.widget.AppCompatTextView
{

  public CircledAmountView(Context context)
  {
    super(context);
    applyTypeface();
  }

  public CircledAmountView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    applyTypeface();
  }

  public CircledAmountView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    applyTypeface();
  }

  /**
   * Apply the custom font face.
   */
  public final void applyTypeface()
  {
    final Typeface frutiger = App.getTypeface("frutiger-light");
    setTypeface(frutiger);
  }

  @Override
  public void setSelected(boolean selected)
  {
    super.setSelected(selected);
    // Resource id 0 removes the background.
    int resId = selected ? R.drawable.bubble_background : 0;
    setBackgroundResource(resId);

    @SuppressLint("ResourceAsColor")
    int color = getResources().getColor(selected ? R.color.selectedTextAndIconColor : R.color.bubble_xdp_regular_font,null);
    setTextColor(color);
  }
}
