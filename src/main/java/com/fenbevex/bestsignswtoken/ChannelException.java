/*
 * Unchecked exception with no fields, methods or declared constructors at all.
 */
package com.fenbevex.bestsignswtoken;

public class ChannelException extends RuntimeException {
}
