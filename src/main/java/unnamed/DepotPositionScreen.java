package unnamed;

/** Marks the screen that shows one position of a securities account. */
public interface DepotPositionScreen {
}
