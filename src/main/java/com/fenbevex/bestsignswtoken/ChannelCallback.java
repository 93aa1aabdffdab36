/*
 * Declares the fingerprint checks a channel offers: readiness, the presence of hardware and
 * enrolled fingerprints, and showing a prompt dialog.
 */
package com.fenbevex.bestsignswtoken;

import unnamed.HostActivity;

public interface ChannelCallback {
    /**
     * Ready only when both checks pass; if no hardware is detected, hasEnrolledFingerprint is
     * never called.
     */
    default boolean isReady() {
        return isHardwareDetected() && hasEnrolledFingerprint();
    }
    boolean showFingerprintDialog(HostActivity activity, FingerprintCallback callback);
    boolean isHardwareDetected();
    boolean hasEnrolledFingerprint();
}
