/*
 * Immutable holder for one of four transition states: opening, opened, closing or closed.
 */
package unnamed;

public class TransitionHolder {

  public enum State {
    OPENING, OPENED, CLOSING, CLOSED
  }

  public final State state;

  public TransitionHolder(State state) {
    this.state = state;
  }

}
