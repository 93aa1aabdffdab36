/*
 * Builds and attaches one timeline teaser card: it inflates the card, fills title, content and
 * link text from the teaser, wires click handlers, and observes its own liveState to update the
 * image and text views. revealDetails loads the teaser image with Glide, hides or swaps decorative
 * views, widens left padding and makes image and text visible; the constructor calls it at once
 * for teasers marked new.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

public final class TeaserViewHolder extends ContainerViewHost<TeaserEvent, Object> {
    public final View view;
    public final MutableLiveValue<TeaserEvent> liveState;

    public TeaserViewHolder(androidx.lifecycle.LifecycleOwner viewLiveCycleOwner, final ViewGroup container, LiveData<Object> viewEvents, TimelineItem.TeaserItem teaserItem) {
        super(container, viewEvents);
        Intrinsics.checkNotNullParameter(viewLiveCycleOwner, "viewLiveCycleOwner");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(viewEvents, "viewEvents");
        Intrinsics.checkNotNullParameter(teaserItem, "teaserItem");
        // Inflated without attaching so the card view itself is returned; it is added to the
        // container once, at the end of the constructor.
        View view = LayoutInflater.from(container.getContext()).inflate(2131493087, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(container.context).…teaser, container, false)");
        this.view = view;
        this.liveState = new MutableLiveValue<TeaserEvent>();
        // Held as finals so the listeners and observer below share these same view instances.
        final ImageView teaserImage = (ImageView)this.view.findViewById(2131297782);
        final TextView teaserText = (TextView)this.view.findViewById(2131297779);
        ((TextView)this.view.findViewById(2131297783)).setText(teaserItem.teaser.title);
        ((TextView)this.view.findViewById(2131297779)).setText(teaserItem.teaser.content);
        final TextView actionText = (TextView)this.view.findViewById(2131297778);
        actionText.setText(teaserItem.teaser.linkText);
        actionText.setOnClickListener(new ClickHandler(this, teaserItem, 9));
        ((LinearLayout)this.view.findViewById(2131296810)).setOnClickListener(new ClickListener(this, teaserImage, teaserItem, 0));
        if (teaserItem.teaser.isNew) {
            TeaserViewHolder.revealDetails(this, teaserItem, teaserImage, teaserText);
        }
        // The observer is bound to viewLiveCycleOwner, so updates stop with that lifecycle.
        this.liveState.observe(viewLiveCycleOwner, new TeaserStateObserver(this, teaserImage, teaserText, teaserItem));
        container.addView(this.view);
    }

    public static final void revealDetails(TeaserViewHolder holder, TimelineItem.TeaserItem teaserItem, ImageView teaserImage, TextView teaserText) {
        TeaserViewHolder teaserViewHolder = holder;
        // Glide ties the image load to the card view's context.
        com.bumptech.glide.Glide.with(teaserViewHolder.view.getContext()).load(teaserItem.teaser.imageUrl).into(teaserImage);
        ImageView hiddenView = (ImageView)teaserViewHolder.view.findViewById(2131297781);
        // Each view is looked up separately and skipped when absent from the inflated layout.
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }
        ImageView image = (ImageView)teaserViewHolder.view.findViewById(2131296811);
        if (image != null) {
            image.setImageResource(2131231147);
        }
        RelativeLayout layout = (RelativeLayout)teaserViewHolder.view.findViewById(2131297780);
        if (layout != null) {
            // Left padding is scaled by 1.5 and truncated, e.g. 15 becomes 22; each call scales
            // the current value again.
            layout.setPadding((int)(layout.getPaddingLeft() * 1.5), layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom());
        }
        teaserImage.setVisibility(View.VISIBLE);
        teaserText.setVisibility(View.VISIBLE);
    }
}
