package unnamed;

/**
 * Adds no members of its own beyond Job.
 */
public interface Animatable extends kotlinx.coroutines.Job {
}
