/*
 * Single-method callback that takes a ResultListener2 and may throw either of two checked
 * exceptions.
 */
package com.fenbevex.bestsignswtoken;

public interface ResponseHandler2 {

    void handle(ResultListener2 resultListener) throws FenbevexException, ConfigException5;
}
