/*
 * Contract for one step in a chain: completion check, entry and exit checks, enter, cancel, exit,
 * and a link to the next step.
 */
package unnamed;

public interface StepController {

    boolean isComplete();

    boolean canEnter(LoadRequest request);
    boolean canLeave(LoadRequest  request);

    void enter(LoadRequest  request);

    boolean cancel(LoadRequest request);

    void exit(LoadRequest  request);

    StepController next();
}
