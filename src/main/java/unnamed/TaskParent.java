package unnamed;

/**
 * Holds tasks so that they can be disposed together.
 */
public interface TaskParent {

    /** Adds the task; false, and the task disposed, when the parent is disposed already. */
    boolean add(Resettable task);

    /** Removes and disposes the task. */
    boolean remove(Resettable task);

    /** Removes the task without disposing it. */
    boolean delete(Resettable task);
}
