/*
 * An unchecked exception that adds no members to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class TokenException7 extends RuntimeException {
}
