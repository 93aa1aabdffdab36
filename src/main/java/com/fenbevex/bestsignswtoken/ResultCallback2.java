package com.fenbevex.bestsignswtoken;

/**
 * Reports either a string result or the exception that prevented one.
 */
public interface ResultCallback2 {
    void onSuccess(String result);
    void onFailure(Exception exception);
}
