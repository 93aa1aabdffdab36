/*
 * Unchecked exception; it adds no state or behaviour to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class TimeoutException3 extends RuntimeException {
}
