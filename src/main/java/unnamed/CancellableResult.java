/*
 * Pairs a result with the callback to run on cancellation, and gives the pair value equality over
 * both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class CancellableResult {
	public final Object result;
	public final Function1<Throwable, UnitValue> onCancellation;

	public CancellableResult(Object result, Function1<? super Throwable, UnitValue> onCancellation) {
		this.result = result;
		this.onCancellation = (Function1<Throwable, UnitValue>) onCancellation;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CancellableResult)) {
			return false;
		}
		CancellableResult other = (CancellableResult) obj;
		if (!Intrinsics.areEqual(this.result, other.result)) {
			return false;
		}
		return Intrinsics.areEqual(this.onCancellation, other.onCancellation);
	}

	@Override
	public int hashCode() {
		Object obj = this.result;
		// The hash is 31 × the result's hash + the callback's hash, with 0 used for a null result.
		// For example, result hash 2 and callback hash 5 give 67. A null onCancellation makes this
		// throw, because it is not checked.
		return this.onCancellation.hashCode() + ((obj == null ? 0 : obj.hashCode()) * 31);
	}

	@Override
	public String toString() {
		StringBuilder sb = CategoryUiHelpers.newBuilder("CompletedWithCancellation(result=");
		sb.append(this.result);
		sb.append(", onCancellation=");
		sb.append(this.onCancellation);
		sb.append(')');
		return sb.toString();
	}
}
