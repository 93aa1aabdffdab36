/*
 * Plain RuntimeException subclass that declares no members.
 */
package com.fenbevex.bestsignswtoken;

public class StateException4 extends RuntimeException {
}
