/*
 * Unchecked exception with no message or fields of its own.
 */
package com.fenbevex.bestsignswtoken;

public class ConfigException3 extends RuntimeException {
}
