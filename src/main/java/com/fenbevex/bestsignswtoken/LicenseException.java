/*
 * Unchecked exception with no members of its own and no message.
 */
package com.fenbevex.bestsignswtoken;

public class LicenseException extends RuntimeException {
}
