/*
 * A plain RuntimeException subclass, using only the implicit no-argument constructor.
 */
package com.fenbevex.bestsignswtoken;

public class ConfigurationException extends RuntimeException {
}
