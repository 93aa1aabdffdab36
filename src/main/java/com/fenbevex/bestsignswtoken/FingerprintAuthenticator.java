/*
 * Checks whether the device can use fingerprint authentication and shows a fingerprint dialog. The
 * FingerprintManager is fetched once in the constructor. Each check first returns false if that
 * service is missing, then requires both a granted permission and the hardware or enrollment
 * state.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import unnamed.ColorResources;
import unnamed.HostActivity;

/**
 * 用于设备硬件检查和显示指纹认证
  */
public class FingerprintAuthenticator implements ChannelCallback {
    private final Context context;
    private final FingerprintManager fingerprintManager;

    /**
     * Construct new instance.
     * @param context application or activity context
     */
    public FingerprintAuthenticator(Context context) {
        this.context = context;

        // getSystemService(Class) returns null when the device has no fingerprint service, which
        // is why every method below starts with a null check.
        this.fingerprintManager = (FingerprintManager) context.getSystemService(FingerprintManager.class);
    }

    @Override
    public boolean showFingerprintDialog(HostActivity activity, FingerprintCallback listener)
    {
        if (this.fingerprintManager == null) {
            return false;
        }

        FingerprintDialogFragment3 dialog = new FingerprintDialogFragment3();
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), null);

        return false;
    }

    @Override
    public boolean isHardwareDetected()
    {
        if (this.fingerprintManager == null) {
            return false;
        }

        boolean hasPermission;

        // The permission name comes from StringDecoder at runtime. If the permission is not
        // granted, the method returns false even when hardware exists.
        hasPermission = ColorResources.checkSelfPermission(this.context, StringDecoder.equals(179, "")) == PackageManager.PERMISSION_GRANTED;

        // 此系统是否支持指纹识别
        boolean hardwareDetected = fingerprintManager.isHardwareDetected();
        return hasPermission && hardwareDetected;
    }

    @Override
    public boolean hasEnrolledFingerprint()
    {
        if (this.fingerprintManager == null) {
            return false;
        }

        boolean hasPermission =
                ColorResources.checkSelfPermission(this.context, StringDecoder.valueOf("", 6)) == PackageManager.PERMISSION_GRANTED;

        // Both the permission and at least one enrolled fingerprint are needed for true.
        boolean hasEnrolled = this.fingerprintManager.hasEnrolledFingerprints();
        return hasPermission && hasEnrolled;
    }
}
