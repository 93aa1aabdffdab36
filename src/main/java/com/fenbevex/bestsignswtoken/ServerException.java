/*
 * Unchecked exception type with no members of its own.
 */
package com.fenbevex.bestsignswtoken;

public class ServerException extends RuntimeException {
}
