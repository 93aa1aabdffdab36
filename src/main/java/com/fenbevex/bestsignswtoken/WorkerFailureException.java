/*
 * Unchecked exception type with no fields, constructors or overrides.
 */
package com.fenbevex.bestsignswtoken;

public class WorkerFailureException extends RuntimeException {
}
