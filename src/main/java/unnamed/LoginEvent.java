/*
 * Event types: two stateless singletons, DismissEvent and ClearEvent, and two value events.
 * LoginError carries a title and a message, and SetPostBankId carries one id. The value events
 * compare, hash and print by their fields, so events built from equal strings are equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoginEvent {

    public static final class DismissEvent extends LoginEvent {

        /**
         * DismissEvent keeps Object's identity equality, so a comparison with this instance
         * matches only this same object, not another one built with new.
         */
        public static final DismissEvent instance = new DismissEvent();

        public DismissEvent() {
            super(null);
        }

    }

    public static final class ClearEvent extends LoginEvent {

        /**
         * Like DismissEvent, ClearEvent compares by identity, so callers should share this
         * instance.
         */
        public static final ClearEvent instance = new ClearEvent();

        public ClearEvent() {
            super(null);
        }

    }

    public static final class LoginError extends LoginEvent {
        public final String title;
        public final String msg;

        public LoginError(String title, String msg) {
            super(null);
            // Both strings are rejected if null, which lets hashCode call hashCode on them
            // directly.
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(msg, "msg");
            this.title = title;
            this.msg = msg;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoginError)) {
                return false;
            }
            LoginError loginError = (LoginError) obj;
            if (!Intrinsics.areEqual(this.title, loginError.title)) {
                return false;
            }
            return Intrinsics.areEqual(this.msg, loginError.msg);
        }

        @Override
        public int hashCode() {
            // The hash is 31 × the title hash + the msg hash; for example, hashes 2 and 3 give 65.
            return (this.title.hashCode() * 31) + this.msg.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = CategoryUiHelpers.newBuilder("LoginError(title=");
            sb.append(this.title);
            sb.append(", msg=");
            return StringJoiner.finish(sb, this.msg, ')');
        }
    }

    public static final class SetPostBankId extends LoginEvent {
        public final String postbankId;

        public SetPostBankId(String postbankId) {
            super(null);
            // Unlike LoginError, this id may be null. equals treats two null ids as equal, and
            // hashCode maps a null id to 0.
            this.postbankId = postbankId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SetPostBankId)) {
                return false;
            }
            return Intrinsics.areEqual(this.postbankId, ((SetPostBankId) obj).postbankId);
        }

        @Override
        public int hashCode() {
            String id = this.postbankId;
            return id == null ? 0 : id.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = CategoryUiHelpers.newBuilder("SetPostBankId(postbankId=");
            return StringJoiner.finish(sb, this.postbankId, ')');
        }
    }

    public LoginEvent() {
    }

    /**
     * Subclasses call this constructor with null for the marker; it does the same as the
     * no-argument constructor.
     */
    public LoginEvent(DefaultConstructorMarker marker) {
    }

}
