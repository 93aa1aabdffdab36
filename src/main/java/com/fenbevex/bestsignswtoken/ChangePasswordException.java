/*
 * Unchecked exception that carries no message or cause.
 */
package com.fenbevex.bestsignswtoken;

public class ChangePasswordException extends RuntimeException {
    public ChangePasswordException() {
        super();
    }
}
