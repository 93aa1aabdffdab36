package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
public final class Result<T> implements Serializable {
    public static final Companion Companion = new Companion(null);
    /**
     * Holds either the success value itself or a Failure wrapping the exception. Null is a valid
     * success value.
     */
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /**
     * Works on the raw stored value, so any non-Failure, including null, yields null.
     */
    public static final Throwable exceptionOrNull(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    @Override
    public boolean equals(Object other) {
        // Equality follows the stored value, so two failed Results are equal only when their
        // exceptions are equal.
        return other instanceof Result && Intrinsics.areEqual(value, ((Result<?>) other).value);
    }

    @Override
    public int hashCode() {
        // A null success value hashes to 0, consistent with equals.
        return value == null ? 0 : value.hashCode();
    }

    /**
     * Returns a string `Success(v)` if this instance represents success
     * where `v` is a string representation of the value or a string `Failure(x)` if
     * it is failure where `x` is a string representation of the exception.
     */
    @Override
    public String toString() {
        Object value = this.value;
        return value instanceof Failure ? ((Failure) value).toString() : "Success(" + value + ")";
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {}
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }
}
