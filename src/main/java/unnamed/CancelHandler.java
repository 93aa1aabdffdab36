package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a cancellation callback. Both handleError and invoke pass the throwable to it, and invoke
 * always returns UnitValue.INSTANCE.
 */
public final class CancelHandler extends AbstractFilterFragment {
	public final Function1<Throwable, UnitValue> handler;

	public CancelHandler(Function1<? super Throwable, UnitValue> handler) {
		this.handler = (Function1<Throwable, UnitValue>) handler;
	}

	@Override
	public void handleError(Throwable cause) {
		this.handler.invoke(cause);
	}

	@Override
	public UnitValue invoke(Throwable cause) {
		this.handler.invoke(cause);
		return UnitValue.INSTANCE;
	}

	@Override
	public String toString() {
		// Produces text of the form InvokeOnCancel[<handler class>@<hex address>].
		StringBuilder sb = CategoryUiHelpers.newBuilder("InvokeOnCancel[");
		sb.append(kotlinx.coroutines.DebugStringsKt.getClassSimpleName(this.handler));
		sb.append('@');
		sb.append(kotlinx.coroutines.DebugStringsKt.getHexAddress(this));
		sb.append(']');
		return sb.toString();
	}
}
