/*
 * Final class that is empty, so it has no members to use.
 */
package com.fenbevex.bestsignswtoken;

public final class Strings2 {
}
