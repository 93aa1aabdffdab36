/*
 * Lists the registration stages and the updates a registration run can report. Update carries an
 * optional message. Shared singletons stand for steps without a message, and subclasses carry a
 * message for each server error code and for unknown or server errors.
 */
package unnamed;

public enum RegistrationState {

    INITIAL,

    WAITING_FOR_MTAN,

    WAITING_FOR_POST,

    REGISTERED,

    /**
     * The lone semicolon ends the constant list so the nested class and fields below can follow.
     */
    ;

    /** One step or failure of a registration run, shown once by the setup screen. */
    public static class Update {
        /**
         * May be null, as it is for every shared singleton below.
         */
        public final String message;

        public Update(String message) {
            this.message = message;
        }
    }

    /**
     * These instances are shared and all have a null message, so callers can only tell them apart
     * by identity.
     */
    public static final Update PinRequired = new Update(null);
    public static final Update Starting = new Update(null);
    public static final Update DeviceRegistration = new Update(null);
    public static final Update PostalRegistration = new Update(null);
    public static final Update Timeout = new Update(null);

    /** A failure that the server reported with its code (91xx) and message. */
    public static final class Error9110 extends Update { public Error9110(String message) { super(message); } }
    public static final class Error9111 extends Update { public Error9111(String message) { super(message); } }
    public static final class Error9112 extends Update { public Error9112(String message) { super(message); } }
    public static final class Error9113 extends Update { public Error9113(String message) { super(message); } }
    public static final class Error9115 extends Update { public Error9115(String message) { super(message); } }
    public static final class Error9120 extends Update { public Error9120(String message) { super(message); } }
    public static final class Error9121 extends Update { public Error9121(String message) { super(message); } }
    /**
     * Unlike the coded errors, these two catch-alls name no specific server code.
     */
    public static final class UnknownError extends Update { public UnknownError(String message) { super(message); } }
    public static final class ServerError extends Update { public ServerError(String message) { super(message); } }
}
