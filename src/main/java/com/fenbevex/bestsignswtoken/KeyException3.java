/*
 * Defines an unchecked exception that adds nothing to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class KeyException3
	extends RuntimeException
{
}
