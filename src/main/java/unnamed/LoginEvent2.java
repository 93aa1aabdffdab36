/*
 * Represents login events as subclasses of one base: a login click carrying the entered pbId and
 * an EncryptedString password, and a shared idle event.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoginEvent2 {
    public LoginEvent2() {
    }

    /**
     * The marker is ignored; both subclasses call this with null.
     */
    public LoginEvent2(DefaultConstructorMarker marker) {
    }

    public static final class LoginButtonClicked extends LoginEvent2 {
        public final String pbId;
        public final EncryptedString pass;

        public LoginButtonClicked(String pbId, EncryptedString pass) {
            super(null);
            // Null arguments are rejected here, which lets equals and hashCode use both fields
            // without null checks.
            Intrinsics.checkNotNullParameter(pbId, "pbId");
            Intrinsics.checkNotNullParameter(pass, "pass");
            this.pbId = pbId;
            this.pass = pass;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LoginButtonClicked)) {
                return false;
            }
            LoginButtonClicked loginButtonClicked = (LoginButtonClicked) o;
            if (!Intrinsics.areEqual(this.pbId, loginButtonClicked.pbId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.pass, loginButtonClicked.pass)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Combines the same two fields that equals compares, as 31 * pbId hash + pass hash.
            return this.pass.hashCode() + (this.pbId.hashCode() * 31);
        }

        public String toString() {
            StringBuilder builder = CategoryUiHelpers.newBuilder("LoginButtonClicked(pbId=");
            builder.append(this.pbId);
            builder.append(", pass=");
            builder.append(this.pass);
            builder.append(')');
            return builder.toString();
        }
    }

    public static final class LoginEventIdle extends LoginEvent2 {
        /**
         * There is no equals override, so idle events compare by identity; compare against
         * INSTANCE rather than constructing new ones.
         */
        public static final LoginEventIdle INSTANCE = new LoginEventIdle();

        public LoginEventIdle() {
            super(null);
        }
    }
}
