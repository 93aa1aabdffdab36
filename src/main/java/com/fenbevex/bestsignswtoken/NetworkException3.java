/*
 * Unchecked exception; only the default constructor exists, and there is no message.
 */
package com.fenbevex.bestsignswtoken;

public class NetworkException3 extends RuntimeException {
}
