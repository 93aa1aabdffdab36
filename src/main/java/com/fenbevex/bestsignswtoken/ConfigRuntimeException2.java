/*
 * Unchecked exception type that declares no fields, constructors or methods.
 */
package com.fenbevex.bestsignswtoken;

public class ConfigRuntimeException2
    extends RuntimeException {}
