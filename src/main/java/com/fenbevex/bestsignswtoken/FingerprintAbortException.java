/*
 * Unchecked exception with no message or cause; its constructor only calls super().
 */
package com.fenbevex.bestsignswtoken;

public class FingerprintAbortException extends RuntimeException
{
	public FingerprintAbortException() {
		super();
	}
}
