/*
 * Models the outcomes of an authentication step as immutable subclasses of AuthResult. Three carry
 * one non-null string, one carries a name plus a flag, and two carry nothing and are reached
 * through a shared INSTANCE. Subclasses with data compare and hash by their fields, so two results
 * holding equal values are interchangeable in sets or when checking for a repeated outcome. Every
 * subclass reaches the base through the marker constructor with null, which only runs the
 * no-argument constructor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AuthResult {

    public static final class BestSignDeviceName extends AuthResult {
        /**
         * Set once by the constructor, which rejects null through
         * Intrinsics.checkNotNullParameter, so equals and hashCode can dereference it without a
         * check.
         */
        public final String name;

        public BestSignDeviceName(String name) {
            super(null);
            Intrinsics.checkNotNullParameter(name, "name");
            this.name = name;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BestSignDeviceName)) {
                return false;
            }
            return Intrinsics.areEqual(this.name, ((BestSignDeviceName) obj).name);
        }

        public int hashCode() {
            return this.name.hashCode();
        }

        public String toString() {
            return StringJoiner.formatField(CategoryUiHelpers.newBuilder("BestSignDeviceName(name="), this.name, ')');
        }
    }

    public static final class Empty extends AuthResult {
        /**
         * Empty overrides neither equals nor hashCode, so results compare by identity: only this
         * shared instance equals itself, and a second new Empty() would not.
         */
        public static final Empty INSTANCE = new Empty();

        public Empty() {
            super(null);
        }
    }

    public static final class LoginError extends AuthResult {
        public final String message;

        public LoginError(String message) {
            super(null);
            // The null check reports the parameter as "msg", the same label toString prints,
            // although the field is named message.
            Intrinsics.checkNotNullParameter(message, "msg");
            this.message = message;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoginError)) {
                return false;
            }
            return Intrinsics.areEqual(this.message, ((LoginError) obj).message);
        }

        public int hashCode() {
            return this.message.hashCode();
        }

        public String toString() {
            return StringJoiner.formatField(CategoryUiHelpers.newBuilder("LoginError(msg="), this.message, ')');
        }
    }

    public static final class OwnerName extends AuthResult {
        public final boolean isInitialImportCompleted;
        public final String name;

        public OwnerName(String name, boolean isInitialImportCompleted) {
            super(null);
            Intrinsics.checkNotNullParameter(name, "name");
            this.name = name;
            this.isInitialImportCompleted = isInitialImportCompleted;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OwnerName)) {
                return false;
            }
            OwnerName ownerName = (OwnerName) obj;
            // Both the name and the flag must match, so OwnerName("Ann", true) and
            // OwnerName("Ann", false) are different results.
            return Intrinsics.areEqual(this.name, ownerName.name) && this.isInitialImportCompleted == ownerName.isInitialImportCompleted;
        }

        public int hashCode() {
            // Combines as name.hashCode() * 31, plus 1 when the flag is set and 0 otherwise; for
            // name "a" (hash 97) with the flag set that gives 97 * 31 + 1 = 3008.
            int hashCode = this.name.hashCode() * 31;
            boolean importCompleted = this.isInitialImportCompleted;
            if (importCompleted) {
                importCompleted = true;
            }
            return hashCode + (importCompleted ? 1 : 0);
        }

        public String toString() {
            StringBuilder builder = CategoryUiHelpers.newBuilder("OwnerName(name=");
            builder.append(this.name);
            builder.append(", isInitialImportCompleted=");
            builder.append(this.isInitialImportCompleted);
            builder.append(')');
            return builder.toString();
        }
    }

    public static final class Reset extends AuthResult {
        /**
         * Like Empty, Reset keeps Object's identity equality, so a comparison succeeds only
         * against this same instance.
         */
        public static final Reset INSTANCE = new Reset();

        public Reset() {
            super(null);
        }
    }

    public static final class Warn extends AuthResult {
        public final String message;

        public Warn(String message) {
            super(null);
            Intrinsics.checkNotNullParameter(message, "msg");
            this.message = message;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Warn)) {
                return false;
            }
            return Intrinsics.areEqual(this.message, ((Warn) obj).message);
        }

        public int hashCode() {
            return this.message.hashCode();
        }

        public String toString() {
            return StringJoiner.formatField(CategoryUiHelpers.newBuilder("Warn(msg="), this.message, ')');
        }
    }

    public AuthResult() {
    }

    /**
     * Every subclass here passes null, which is ignored; the call only delegates to the
     * no-argument constructor.
     */
    public AuthResult(DefaultConstructorMarker marker) {
        this();
    }
}
