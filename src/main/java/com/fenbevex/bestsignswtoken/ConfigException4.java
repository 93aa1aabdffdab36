/*
 * Unchecked exception with only the implicit no-argument constructor and no message.
 */
package com.fenbevex.bestsignswtoken;

public class ConfigException4 extends RuntimeException {
}
