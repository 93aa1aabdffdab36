package unnamed;

/**
 * A sync task that goes on after the SyncBox conflict screen: the user forced a logout of the other
 * device, or a new lock token came back.
 */
public interface ConflictCallback {

    void forceLogout();

    void receiveToken(String token);
}
