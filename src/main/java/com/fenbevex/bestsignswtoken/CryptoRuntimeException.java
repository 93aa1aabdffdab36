/*
 * Unchecked exception type that adds nothing to RuntimeException's behaviour.
 */
package com.fenbevex.bestsignswtoken;

public class CryptoRuntimeException extends RuntimeException {
    
}
