/*
 * Inflates the card approval row into the given container and wires two controls to
 * SettingsClickListener. The all-channels button gets code 0, and the toolbar's close icon gets
 * code 1. The events field is a MutableLiveValue of ApprovalAction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.fenbevex.bestsignswtoken.R;

/**
 * View holder for the card approval view.
 */
public final class ApprovalViewHolder extends ContainerViewHost<ApprovalAction, Object> {

    public final MutableLiveValue<ApprovalAction> events = new MutableLiveValue<>();

    public ApprovalViewHolder(ViewGroup container, LiveData<Object> viewEvents) {
        super(container, viewEvents);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(viewEvents, "viewEvents");

        // Inflated without attaching, then added with addView, so findViewById on the container
        // can find the button on the next lines.
        View view = LayoutInflater.from(this.container.getContext()).inflate(R.layout.list_item_card_approval, this.container, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(container.context).\u2026proval, container, false)");
        container.addView(view);
        ((TextView) container.findViewById(R.id.button_all_channels)).setOnClickListener(new SettingsClickListener(this, 0));
        ViewUtils.setupToolbar(container, container.getContext().getString(R.string.ebo_title_allow_card_usage), R.drawable.ic_close_24, new SettingsClickListener(this, 1));
    }
}
