package unnamed;

/**
 * Adds no members of its own beyond CoroutineJob.
 */
public interface Animatable extends CoroutineJob {
}
