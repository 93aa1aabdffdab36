/*
 * Unchecked exception type that declares no fields or constructors of its own.
 */
package com.fenbevex.bestsignswtoken;

public class StorageRuntimeException extends RuntimeException {
    
}
