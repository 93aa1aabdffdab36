package com.fenbevex.bestsignswtoken;

/**
 * Unchecked exception; it adds no fields or constructors.
 */
public class ParamException extends RuntimeException {
}
