/*
 * Unchecked exception type that declares no fields, constructors or methods.
 */
package com.fenbevex.bestsignswtoken;

public class TokenRuntimeException3
    extends RuntimeException {}
