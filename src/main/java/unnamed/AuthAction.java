package unnamed;

/**
 * Base type of authentication actions.
 */
public abstract class AuthAction {
    public AuthAction() {
    }

    public AuthAction(DefaultConstructorMarker marker) {
    }

    /**
     * Action that carries the entered password as an EncryptedString.
     */
    public static final class PasswordAction extends AuthAction {
        public final EncryptedString password;

        public PasswordAction(EncryptedString password) {
            super(null);
            Intrinsics.j(password, "password");
            this.password = password;
        }
    }
}
