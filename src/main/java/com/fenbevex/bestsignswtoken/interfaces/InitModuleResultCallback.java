/*
 * Single-method callback through which an InitModuleResult is handed back.
 */
package com.fenbevex.bestsignswtoken.interfaces;

public interface InitModuleResultCallback {
    void onInitModuleResult(InitModuleResult result);
}
