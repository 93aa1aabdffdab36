/*
 * A View whose four-argument constructor inflates a banner layout, places it below a given sibling
 * in a RelativeLayout, hides it and adds it to that layout. The InfoBannerView itself is never
 * attached. With the other constructors, container and label stay null.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InfoBannerView extends View {

  public View container;
  public TextView label;


  public InfoBannerView(Context context) {
    super(context);
  }

  public InfoBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InfoBannerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public InfoBannerView(Context context, RelativeLayout parentLayout, View relative) {
    super(context);
    // If any argument is null, nothing is inflated and both fields stay null.
    if (getContext() == null || parentLayout == null || relative == null) {
      return;
    }
    // Inflating with the parent as root but without attaching gives the root
    // RelativeLayout.LayoutParams, which the cast below relies on.
    container = LayoutInflater.from(getContext()).inflate(R.layout.home_banner_view, parentLayout, false);
    label = (TextView) container.findViewById(R.id.home_banner_info_label);

    // layout below the given view
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
    layoutParams.addRule(RelativeLayout.BELOW, relative.getId());
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    container.setLayoutParams(layoutParams);

    // The banner starts hidden and takes no space until a caller makes container visible.
    container.setVisibility(View.GONE);
    parentLayout.addView(container);
  }
}
