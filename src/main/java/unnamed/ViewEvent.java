package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ViewEvent {

    public ViewEvent() {
    }

    public ViewEvent(DefaultConstructorMarker marker) {
    }

    /** A loading view or indicator is to be shown. */
    public static final class ViewEventVisible extends ViewEvent {
        public static final ViewEventVisible INSTANCE = new ViewEventVisible();
    }

    /** A loading view or indicator is to be hidden. */
    public static final class ViewEventHidden extends ViewEvent {
        public static final ViewEventHidden INSTANCE = new ViewEventHidden();
    }

    public static final class ActionEvent extends ViewEvent {
        public final BaseMessage.Action action;

        /**
         * action must be non-null; this is checked at construction.
         */
        public ActionEvent(BaseMessage.Action action) {
            super(null);
            Intrinsics.checkNotNullParameter(action, "action");
            this.action = action;
        }
    }

}
