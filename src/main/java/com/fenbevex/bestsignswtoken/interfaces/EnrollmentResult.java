package com.fenbevex.bestsignswtoken.interfaces;

/** Outcome of an enrolment, handed to {@link EnrollmentResultCallback}. */
public enum EnrollmentResult {
    SUCCESS, FAILED, MODULE_NOT_INITIALIZED
}
