/*
 * Unchecked exception type with an empty body.
 */
package com.fenbevex.bestsignswtoken;

public class ProtocolException4 extends RuntimeException {

}
