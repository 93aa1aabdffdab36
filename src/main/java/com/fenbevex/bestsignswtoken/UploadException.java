/*
 * Unchecked exception type adding nothing to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class UploadException extends RuntimeException {
}
