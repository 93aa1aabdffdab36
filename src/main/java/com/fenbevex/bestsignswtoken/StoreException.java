/*
 * Defines an unchecked exception that adds nothing to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class StoreException
	extends RuntimeException
{
}
