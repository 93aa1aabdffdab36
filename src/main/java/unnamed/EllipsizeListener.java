package unnamed;

import android.text.Layout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function9;
import kotlin.jvm.internal.Lambda;

/**
 * Records per notification whether its content overflows three lines and posts the matching button update.
 */
public final class EllipsizeListener extends Lambda<Unit> implements Function9<View, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Unit> {
    public final TextView $contentView;
    public final ImageButton $dismissButton;
    public final TimelineItem.NotificationItem $notificationItem;

    @Override
    public Unit invoke(View view, Integer left, Integer top, Integer right, Integer bottom, Integer oldLeft, Integer oldTop, Integer oldRight, Integer oldBottom) {
        int nLinesVisible = $contentView.getLineCount();
        Layout layout = $contentView.getLayout();
        // Counts as overflowing past three lines or when the last line is ellipsized. A null
        // layout is recorded as not overflowing, and no later layout pass rechecks it.
        if (layout != null && (nLinesVisible > 3 || layout.getEllipsisCount(nLinesVisible - 1) > 0)) {
            // Posted 100 ms later so visibility changes outside the current layout pass. The 1 and
            // 0 arguments go with the TRUE and FALSE recorded below.
            $dismissButton.postDelayed(new HideRunnable($dismissButton, 1), 100L);
            NotificationViewHolder.dismissedIds.put($notificationItem.notification.getId(), Boolean.TRUE);
        } else {
            $dismissButton.postDelayed(new HideRunnable($dismissButton, 0), 100L);
            NotificationViewHolder.dismissedIds.put($notificationItem.notification.getId(), Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }

    public EllipsizeListener(TextView textView, ImageButton imageButton, TimelineItem.NotificationItem notificationItem) {
        // The arity passed to Lambda matches Function9's nine parameters.
        super(9);
        this.$contentView = textView;
        this.$dismissButton = imageButton;
        this.$notificationItem = notificationItem;
    }
}
