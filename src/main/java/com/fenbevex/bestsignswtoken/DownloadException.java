/*
 * Unchecked exception type with no members beyond RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class DownloadException extends RuntimeException {
}
