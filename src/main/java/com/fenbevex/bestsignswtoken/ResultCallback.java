/*
 * Callback interface with two methods, one to show each of two steps.
 */
package com.fenbevex.bestsignswtoken;

public interface ResultCallback {

    void showFirstStep();

    void showSecondStep();
}
