/*
 * Unchecked exception that adds no members beyond RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class ChallengeException extends RuntimeException {
}
