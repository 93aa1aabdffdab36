/*
 * A RuntimeException subclass that declares nothing of its own.
 */
package com.fenbevex.bestsignswtoken;

public class ParseFailure extends RuntimeException {
}
