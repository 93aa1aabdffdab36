/*
 * Closed set of login screen actions: a re-login carrying an encrypted password, and three
 * stateless actions each exposed as a shared INSTANCE. Only ReLoginAction defines value equality;
 * the others compare by identity, so a match against INSTANCE holds only when callers reuse it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoginAction {
    public LoginAction() {
    }

    /**
     * The marker argument is ignored; this only forwards to the no-argument constructor.
     */
    public LoginAction(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class ReLoginAction extends LoginAction {
        public final EncryptedString password;

        public ReLoginAction(EncryptedString password) {
            super(null);
            // Rejects a null password up front, so hashCode and equals can use it without null
            // checks.
            Intrinsics.checkNotNullParameter(password, "password");
            this.password = password;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("ReLoginButtonClicked(password=");
            // The password's own toString supplies the text.
            builder.append(this.password);
            builder.append(')');
            return builder.toString();
        }

        @Override
        public int hashCode() {
            // Equal passwords give equal hashes, matching equals below.
            return this.password.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ReLoginAction)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.password, ((ReLoginAction) obj).password)) {
                return false;
            }
            return true;
        }
    }

    public static final class DismissAction extends LoginAction {
        public static final DismissAction INSTANCE = new DismissAction();

        public DismissAction() {
            super(null);
        }
    }

    public static final class CancelAction extends LoginAction {
        public static final CancelAction INSTANCE = new CancelAction();

        public CancelAction() {
            super(null);
        }
    }

    public static final class ResetAction extends LoginAction {
        public static final ResetAction INSTANCE = new ResetAction();

        public ResetAction() {
            super(null);
        }
    }
}
