package unnamed;

/**
 * One step of a sequence; next returns the step that follows.
 */
public interface StepController {

    boolean isComplete();

    boolean canEnter(Request request);
    boolean canLeave(Request  request);

    void enter(Request  request);

    boolean cancel(Request request);

    void exit(Request  request);

    StepController next();
}
