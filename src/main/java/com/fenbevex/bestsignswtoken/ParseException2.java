/*
 * Unchecked exception type that methods can throw without listing it in a throws clause.
 */
package com.fenbevex.bestsignswtoken;

public class ParseException2 extends RuntimeException {
}
