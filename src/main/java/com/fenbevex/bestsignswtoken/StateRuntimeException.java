/*
 * Defines an unchecked exception that carries no message, cause or extra state.
 */
package com.fenbevex.bestsignswtoken;

public class StateRuntimeException extends RuntimeException {
}
