package com.fenbevex.bestsignswtoken;

/**
 * Unchecked exception, so callers are not forced to catch it.
 */
public class FaultFoxtrot extends RuntimeException {
}
