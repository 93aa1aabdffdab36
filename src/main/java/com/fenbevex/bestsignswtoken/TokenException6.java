/*
 * Unchecked exception type with no fields, messages or constructors of its own.
 */
package com.fenbevex.bestsignswtoken;

public class TokenException6 extends RuntimeException
{
}
