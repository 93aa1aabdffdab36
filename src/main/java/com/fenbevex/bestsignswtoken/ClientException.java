/*
 * Unchecked exception type that declares no members of its own.
 */
package com.fenbevex.bestsignswtoken;

public class ClientException extends RuntimeException {
}
