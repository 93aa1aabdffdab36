/*
 * Unchecked exception type that declares no fields, constructors or methods.
 */
package com.fenbevex.bestsignswtoken;

public class DeviceRuntimeException
    extends RuntimeException {}
