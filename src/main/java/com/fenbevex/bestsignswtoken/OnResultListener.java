/*
 * Callback interface with one no-argument method, onResult, passing no data.
 */
package com.fenbevex.bestsignswtoken;

public interface OnResultListener
{
    void onResult();
}
