/*
 * Unchecked exception; only the default constructor exists, so there is no message.
 */
package com.fenbevex.bestsignswtoken;

public class ConfigException2 extends RuntimeException {
}
