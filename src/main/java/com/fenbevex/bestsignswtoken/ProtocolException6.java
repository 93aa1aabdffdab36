/*
 * An unchecked exception that adds no members to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class ProtocolException6 extends RuntimeException {
}
