/*
 * Abstract task that keeps the TaskOwner it was built with; subclasses put their work in run().
 */
package unnamed;

abstract public class BaseTask2 {
    public final TaskOwner owner;

    public BaseTask2(TaskOwner taskOwner) {
        owner = taskOwner;
    }

    public abstract void run();
}
