/*
 * Defines an unchecked exception that adds nothing to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class AppRuntimeException2
	extends RuntimeException
{
}
