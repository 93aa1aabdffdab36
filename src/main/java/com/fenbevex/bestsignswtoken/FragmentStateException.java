/*
 * Unchecked exception type that declares no fields, message or extra constructors.
 */
package com.fenbevex.bestsignswtoken;

public class FragmentStateException extends RuntimeException {
}
