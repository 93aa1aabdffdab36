package com.fenbevex.bestsignswtoken;

/** Outcome of a fingerprint check. */
public interface FingerprintCallback {
    void onAuthenticated();

    void onFailed();

    void onCancelled();

    void onError(Exception exception);
}
