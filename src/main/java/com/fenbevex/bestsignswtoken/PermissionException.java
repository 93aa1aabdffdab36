/*
 * Unchecked exception type declaring no fields or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class PermissionException extends RuntimeException {
}
