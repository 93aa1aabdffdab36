package com.fenbevex.bestsignswtoken;

public class ValidationException2 extends RuntimeException {
    public ValidationException2() {
    }

    /** The message names the entity type whose data failed validation. */
    public ValidationException2(String message, Class<?> entityType) {
        super(entityType.getSimpleName() + ": " + message);
    }
}
