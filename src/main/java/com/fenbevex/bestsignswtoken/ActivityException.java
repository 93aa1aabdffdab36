/*
 * Unchecked exception with no members; RegisterSuccessFragment catches it around its activity
 * calls.
 */
package com.fenbevex.bestsignswtoken;

public class ActivityException extends RuntimeException {
}
