/*
 * A final class with no declared members, so it cannot be subclassed.
 */
package com.fenbevex.bestsignswtoken;

public final class EmptyHelper {
}
