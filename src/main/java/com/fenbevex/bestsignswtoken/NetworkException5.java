/*
 * Unchecked exception carrying no message, using only the default constructor.
 */
package com.fenbevex.bestsignswtoken;

public class NetworkException5 extends RuntimeException {
}
