/*
 * Holds a token, converted to an EncryptedString when set, plus a ready flag. Each method
 * synchronizes on the instance, and clear resets both fields.
 */
package unnamed;

public class TokenHolder {
    public EncryptedString token;
    public boolean ready;

    public TokenHolder() {
    }


    public synchronized void clear() {
        token = null;
        ready = false;
    }

    public synchronized EncryptedString getToken() {
        return token;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized void setToken(String token) {
        this.token = EncryptedString.fromString(token);
    }
}
