package unnamed;

/**
 * Receives the animation library's warnings; LottieLogger writes each distinct one to the log once.
 */
public interface Logger3 {
    void warning(String message, Throwable e);
}
