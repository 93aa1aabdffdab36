/*
 * Unchecked exception type that adds nothing beyond RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class CameraException extends RuntimeException {
}
