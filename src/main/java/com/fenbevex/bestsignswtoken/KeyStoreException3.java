/*
 * An unchecked exception that adds no members to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class KeyStoreException3 extends RuntimeException {
}
