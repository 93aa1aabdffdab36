package unnamed;

/**
 * A flow of steps; Callback is told of its progress.
 */
public interface StepFlow {

    interface Callback {
    }
}
