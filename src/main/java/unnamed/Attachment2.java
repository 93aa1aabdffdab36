/*
 * Links itself to a NotificationBuilder in both directions, so the builder's style field points
 * back to this attachment.
 */
package unnamed;

public abstract class Attachment2 {
    public NotificationBuilder builder;

    public void setParent(NotificationBuilder builder) {
        if (this.builder != builder) {
            this.builder = builder;
            // The style check ends the recursion, because the nested setParent call finds builder
            // already set and returns at once.
            if (builder != null && builder.style != this) {
                builder.style = this;
                setParent(builder);
            }
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onUpdate(StyleBuilder builder) {
    }
}
