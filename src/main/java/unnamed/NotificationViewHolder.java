package unnamed;

import android.animation.LayoutTransition;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.fenbevex.bestsignswtoken.R;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationViewHolder extends ContainerViewHost<ViewEvent, Object> {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by all holders and keyed by notification id. TRUE means the content overflowed and
     * the dismiss button is shown. The code shown never removes entries.
     */
    public static final ConcurrentHashMap<Long, Boolean> dismissedIds = new ConcurrentHashMap<>();
    public final View itemView;
    public final MutableLiveValue<ViewEvent> stateFlag;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public NotificationViewHolder(ViewGroup container, LiveData<Object> viewEvents, TimelineItem.NotificationItem notificationItem, boolean compact) {
        super(container, viewEvents);
        // Inflated without attaching. The holder adds it to the container itself at the end of the
        // constructor.
        View inflate = LayoutInflater.from(container.getContext()).inflate(2131493086, container, false);
        this.itemView = inflate;
        this.stateFlag = new MutableLiveValue<>();

        // Animates size changes over 300 ms, for example when the dismiss button appears.
        LayoutTransition lt = new LayoutTransition();

        lt.setDuration(300);
        lt.enableTransitionType(LayoutTransition.CHANGING);

        ((ViewGroup) this.itemView).setLayoutTransition(lt);

        if (compact) {
            LinearLayout notificationCardContent = this.itemView.findViewById(R.id.layout_notification_content);
            if (notificationCardContent != null) {
                // Halves only the top padding (16 becomes 8) and zeroes left, right and bottom.
                notificationCardContent.setPadding(0, notificationCardContent.getPaddingTop() / 2, 0, 0);
            }
        }

        final TextView contentView = this.itemView.findViewById(R.id.content);

        contentView.setText(notificationItem.notification.faMessage.getText());

        // The icon is optional. With no id the icon keeps its layout default visibility.
        final Number iconId = notificationItem.notification.icon;

        if (iconId != null) {
            int idRes = iconId.intValue();

            ImageView icon = this.itemView.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(idRes);
        }

        final TextView header = this.itemView.findViewById(R.id.header);
        header.setText(notificationItem.notification.faMessage.getTitel());

        boolean hasAction = notificationItem.notification.action != null;

        // The header is tinted, underlined and clickable only when the notification has an action.
        if (!hasAction) {
            header.setTextColor(container.getContext().getColor(2131100085));
        } else {
            header.setTextColor(container.getContext().getColor(2131099717));
            header.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            header.setOnClickListener(new ClickHandler(this, notificationItem, 7));
        }

        boolean isNewNotification = notificationItem.isNew;

        if (isNewNotification) {
            this.itemView.findViewById(R.id.image_notification_manually_changed_indicator).setVisibility(View.VISIBLE);
        } else {
            this.itemView.findViewById(R.id.image_notification_manually_changed_indicator).setVisibility(View.GONE);
        }

        final ImageButton dismissButton = this.itemView.findViewById(R.id.dismiss_button);

        dismissButton.setOnClickListener(new ClickHandler(contentView, dismissButton, 8));

        EllipsizeListener listenerFn = new EllipsizeListener(contentView, dismissButton, notificationItem);

        // The overflow check runs once per notification id; later bindings reuse the stored result.
        if (!NotificationViewHolder.dismissedIds.containsKey(notificationItem.notification.getId())) {
            contentView.addOnLayoutChangeListener(new LayoutListener(listenerFn));
        } else {
            // A missing or FALSE entry both hide the button.
            boolean dismissed = Intrinsics.areEqual(NotificationViewHolder.dismissedIds.get(notificationItem.notification.getId()), Boolean.TRUE);

            dismissButton.setVisibility(dismissed ? View.VISIBLE : View.GONE);
        }

        // Adds itself to the container, so callers must not add the view again.
        container.addView(this.itemView);
    }
}
