/*
 * Unchecked exception type that adds no members.
 */
package com.fenbevex.bestsignswtoken;

public class NetworkException6 extends RuntimeException {
}
