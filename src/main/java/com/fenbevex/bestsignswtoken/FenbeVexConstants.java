/*
 * Final class with an empty body; it declares no constants or members.
 */
package com.fenbevex.bestsignswtoken;

public final class FenbeVexConstants {
}
