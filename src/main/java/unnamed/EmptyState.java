/*
 * Item source with no action bar item, carrying only an active flag.
 */
package unnamed;

public final class EmptyState implements ItemSource {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public ActionBarItem getSource() {
        return null;
    }

    /**
     * Labels the flag as Active or New after the Empty{ prefix and closes it with a brace.
     */
    @Override
    public String toString() {
        return StringHelpers.appendAndClose(CategoryUiHelpers.newBuilder("Empty{"), this.active ? "Active" : "New", '}');
    }
}
