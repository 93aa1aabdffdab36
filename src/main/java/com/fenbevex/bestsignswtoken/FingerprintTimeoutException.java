/*
 * Unchecked exception holding no message or cause; its constructor just calls super().
 */
package com.fenbevex.bestsignswtoken;

public class FingerprintTimeoutException extends RuntimeException
{
	public FingerprintTimeoutException() {
		super();
	}
}
