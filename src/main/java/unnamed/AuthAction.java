/*
 * Base type for authentication actions. The nested PasswordAction carries an EncryptedString
 * password, and its constructor throws if that password is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AuthAction {
    public AuthAction() {
    }

    public AuthAction(DefaultConstructorMarker marker) {
    }

    public static final class PasswordAction extends AuthAction {
        public final EncryptedString password;

        public PasswordAction(EncryptedString password) {
            super(null);
            Intrinsics.checkNotNullParameter(password, "password");
            this.password = password;
        }
    }
}
