/*
 * Contract for keeping a public key as raw bytes and a device id string, with a clear operation.
 */
package com.fenbevex.bestsignswtoken;

public interface KeyStorage {

	void setPublicKey(byte[] pubKey);

	byte[] getPublicKey();

	String getDeviceId();

	void clear();

	public void setDeviceId(String deviceId);

}
