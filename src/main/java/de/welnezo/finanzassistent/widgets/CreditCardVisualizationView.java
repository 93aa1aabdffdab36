/*
 * Relative layout that inflates the credit card visualizer layout into itself in every
 * constructor. Each constructor passes on the attributes and default style so styled attributes
 * can be read from them.
 */
package de.welnezo.finanzassistent.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;

import unnamed.ConfigProvider;

public class CreditCardVisualizationView extends RelativeLayout
{
  public CreditCardVisualizationView(Context context)
  {
    super(context);
    // Without an AttributeSet, attribute reading is skipped.
    initView(null, 0, 0);
  }

  public CreditCardVisualizationView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(attrs, 0, 0);
  }

  public CreditCardVisualizationView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(attrs, defStyleAttr, 0);
  }

  /**
   * The four-argument View constructor with defStyleRes exists only from Lollipop on.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CreditCardVisualizationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(attrs, defStyleAttr, defStyleRes);
  }

  public final void initView(AttributeSet attrs, int defStyle, int defStyleRes)
  {
    // With attachToRoot true this view becomes the parent, so findViewById on it finds the
    // inflated children.
    LayoutInflater.from(getContext()).inflate(R.layout.view_credit_card_visualizer, this, true);

    TextView ccNUmberText = (TextView) findViewById(R.id.text_cc_number);
    TextView ccTextName = (TextView) findViewById(R.id.text_name);
    TextView ccTextExpires = (TextView) findViewById(R.id.text_cc_expires);
    ImageView ccLogoView = (ImageView) findViewById(R.id.cc_logo);
    View ccBackround = findViewById(R.id.rounded_background);

    // Retrieve xml attrs to set up view
    if (attrs != null)
    {
      // Values are resolved from the XML attributes first, then the defStyle attribute, then
      // defStyleRes; the array is recycled once read.
      TypedArray a = getContext().obtainStyledAttributes(attrs, ConfigProvider.singleAttr, defStyle, defStyleRes);
      if (a != null)
      {
        a.getBoolean(0, false);
        a.recycle();
      }
    }
  }

  public void setRoundedCorners(boolean round)
  {
  }
}
