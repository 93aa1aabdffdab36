package com.fenbevex.bestsignswtoken.interfaces;

/** Outcome of a module start, handed to {@link InitModuleResultCallback}. */
public enum InitModuleResult {
}
