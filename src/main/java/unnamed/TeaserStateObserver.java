package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows a feed teaser's image and text when the teaser is expanded and hides them when it is
 * collapsed; the header click decides which by whether the image is shown.
 */
public final class TeaserStateObserver implements Observer<TeaserEvent> {
    public final TeaserViewHolder holder;
    public final ImageView teaserImage;
    public final TextView teaserText;
    public final TimelineItem.TeaserItem teaserItem;

    public TeaserStateObserver(TeaserViewHolder holder, ImageView teaserImage, TextView teaserText, TimelineItem.TeaserItem teaserItem) {
        this.holder = holder;
        this.teaserImage = teaserImage;
        this.teaserText = teaserText;
        this.teaserItem = teaserItem;
    }

    @Override
    public void onChanged(TeaserEvent event) {
        if (event instanceof TeaserEvent.TeaserExpand) {
            TeaserViewHolder.revealDetails(holder, teaserItem, teaserImage, teaserText);
        } else if (event instanceof TeaserEvent.TeaserCollapse) {
            teaserImage.setVisibility(View.GONE);
            teaserText.setVisibility(View.GONE);
        }
    }
}
