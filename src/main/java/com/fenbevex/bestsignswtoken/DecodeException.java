/*
 * Unchecked exception whose three constructors forward an optional message and cause, unchanged,
 * to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class DecodeException extends RuntimeException {

    public DecodeException() {
    }

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
