package unnamed;

/** Marks a screen that consumes the back key itself. */
public interface BackPressConsumer {
}
