/*
 * Unchecked exception type adding no fields or behavior to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class AbortedOperationException extends RuntimeException {
}
