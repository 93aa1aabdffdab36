package com.fenbevex.bestsignswtoken;

/**
 * Unchecked, so it can be thrown without any throws clause.
 */
public class FaultGolf extends RuntimeException {
}
