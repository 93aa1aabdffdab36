/*
 * Sets an EntryQueue's auto-flush flag when a task result arrives; the result itself is ignored.
 */
package unnamed;

public final class FlagSetter implements ResultConsumer {
    public final int action;
    public final EntryQueue queue;

    public FlagSetter(EntryQueue entryQueue, int i) {
        this.action = i;
        this.queue = entryQueue;
    }

    @Override
    public final void accept(TaskResult result) {
        // Action 0 enables auto-flush and flushes at once; any other value, such as 1, only
        // disables it.
        switch (this.action) {
            case 0:
                this.queue.autoFlush.set(true);
                this.queue.flush();
                return;
            default:
                this.queue.autoFlush.set(false);
                return;
        }
    }
}
