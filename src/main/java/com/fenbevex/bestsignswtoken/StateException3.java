package com.fenbevex.bestsignswtoken;

/**
 * Unchecked exception with no fields or constructors of its own.
 */
public class StateException3 extends RuntimeException {
}
