/*
 * Declares a final class with no members, so it holds no state.
 */
package com.fenbevex.bestsignswtoken;

public final class EmptyHolder2 {
}
