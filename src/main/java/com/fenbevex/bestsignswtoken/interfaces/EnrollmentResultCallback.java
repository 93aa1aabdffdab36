/*
 * Single-method callback through which an EnrollmentResult is handed back.
 */
package com.fenbevex.bestsignswtoken.interfaces;

public interface EnrollmentResultCallback {
    void onEnrollmentResult(EnrollmentResult result);
}
