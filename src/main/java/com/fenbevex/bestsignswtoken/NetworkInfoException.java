/*
 * Unchecked exception type that adds no fields, message or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class NetworkInfoException extends RuntimeException {

}
