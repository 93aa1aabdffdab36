/*
 * Declares no members; being final, it cannot be subclassed.
 */
package com.fenbevex.bestsignswtoken;

public final class FingerprintConstants
{
}
