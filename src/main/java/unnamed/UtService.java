package unnamed;

/** A service that LoginSessionManager looks up at logout; the code calls nothing on it. */
public interface UtService {
}
