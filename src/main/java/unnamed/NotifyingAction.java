/*
 * Task that completes the state's task with null, then posts the state's payload under code 1
 * through that task's TaskManager.
 */
package unnamed;

public final class NotifyingAction extends BaseTask2 {
    public final TaskState state;

    public NotifyingAction(TaskState taskState, TaskOwner owner) {
        super(owner);
        this.state = taskState;
    }

    @Override
    public final void run() {
        final TaskManager taskManager;

        state.task.complete(null);
        taskManager = state.task.taskManager;
        taskManager.post(1, state.payload);
    }
}
