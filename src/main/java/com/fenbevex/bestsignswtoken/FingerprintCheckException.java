/*
 * Checked exception with no message; getErrorText returns a fixed decoded text.
 */
package com.fenbevex.bestsignswtoken;

public class FingerprintCheckException extends Exception {
	
	public FingerprintCheckException() {
		super();
	}
	
	public static String getErrorText(){
		return  StringDecoder.decode(295, "6&9$;");
	}
}
