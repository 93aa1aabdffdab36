/*
 * Models login screen states as subclasses of one abstract type. Reset, Idle and Closed carry no
 * data and each offer a shared INSTANCE. PostbankLoginView carries one flag, while Pending and
 * BestSignLoginView carry PostbankArgs. Only PostbankLoginView and BestSignLoginView define value
 * equality; the others compare by identity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoginViewState {
    public LoginViewState() {}

    /**
     * Each nested subclass calls this constructor with null; the marker is ignored.
     */
    public LoginViewState(DefaultConstructorMarker marker) {}

    public static final class Reset extends LoginViewState {
        public static final Reset INSTANCE = new Reset();

        public Reset() {
            super(null);
        }
    }

    public static final class Idle extends LoginViewState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public static final class PostbankLoginView extends LoginViewState {
        public final boolean fillPostbankId;

        public PostbankLoginView(boolean fillPostbankId) {
            super(null);
            this.fillPostbankId = fillPostbankId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof LoginViewState.PostbankLoginView)) {
                return false;
            } else {
                LoginViewState.PostbankLoginView view = (LoginViewState.PostbankLoginView)other;
                return this.fillPostbankId == view.fillPostbankId;
            }
        }

        public int hashCode() {
            // Maps true to 1 and false to 0, which agrees with equals comparing only this flag.
            return this.fillPostbankId ? 1 : 0;
        }

        public String toString() {
            // Gives, for example, PostbankLoginView(fillPostbankId=true).
            return "PostbankLoginView(fillPostbankId=" + this.fillPostbankId + ')';
        }
    }

    public static final class Closed extends LoginViewState {
        public static final Closed INSTANCE = new Closed();

        public Closed() {
            super(null);
        }
    }

    public static final class Pending extends LoginViewState {
        /**
         * Pending has no equals, so two Pending states built from the same args are still
         * different objects to any comparison.
         */
        public final PostbankArgs args;

        public Pending(PostbankArgs args) {
            super(null);
            this.args = args;
        }

    }

    public static final class BestSignLoginView extends LoginViewState {
        public final PostbankArgs args;

        public BestSignLoginView(PostbankArgs args) {
            super(null);
            this.args = args;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof LoginViewState.BestSignLoginView)) {
                return false;
            } else {
                LoginViewState.BestSignLoginView view = (LoginViewState.BestSignLoginView)other;
                // Intrinsics.areEqual counts two null args as equal and otherwise uses the args'
                // own equals.
                return Intrinsics.areEqual(this.args, view.args);
            }
        }

        public int hashCode() {
            // Requires non-null args, since args.hashCode() is called directly.
            return this.args.hashCode();
        }

        public String toString() {
            return "BestSignLoginView(args=" + this.args + ')';
        }
    }
}
