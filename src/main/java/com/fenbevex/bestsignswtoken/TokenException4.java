/*
 * RuntimeException subclass with an empty body and no extra data.
 */
package com.fenbevex.bestsignswtoken;

public class TokenException4 extends RuntimeException {
}
