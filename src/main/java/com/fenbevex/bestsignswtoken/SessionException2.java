/*
 * Unchecked exception declaring no constructors; it carries neither message nor cause.
 */
package com.fenbevex.bestsignswtoken;

public class SessionException2 extends RuntimeException {
}
