/*
 * Unchecked exception with no message or cause, built by super() alone.
 */
package com.fenbevex.bestsignswtoken;

public class FingerprintLockException extends RuntimeException
{
	public FingerprintLockException() {
		super();
	}
}
