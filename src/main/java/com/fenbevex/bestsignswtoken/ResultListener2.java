/*
 * Callback contract of eleven abstract methods covering start, result, error, toggle, reset,
 * message, complete, enabled, cancel, data and close events; an implementer must supply all of
 * them.
 */
package com.fenbevex.bestsignswtoken;

public interface ResultListener2 {

	public abstract void onStart();

	public abstract void onResult(boolean success, String message);

	public abstract void onError(String resultOfLastOperation);

	public abstract void onToggle(boolean okToEnable);

	public abstract void onReset();

	public abstract void onMessage(String message);

	public abstract void onComplete();

	public abstract void onEnabled(boolean enableTheCancelButton);

	public abstract void onCancel();

	public abstract void onData(byte[] srcData, String device);

	public abstract void onClose();
}
