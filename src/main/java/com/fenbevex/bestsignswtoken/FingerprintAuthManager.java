package com.fenbevex.bestsignswtoken;

import android.app.KeyguardManager;
import android.content.Context;
import android.security.KeyChain;
import android.util.Log;

import java.security.KeyStore;

import unnamed.HostActivity;

public class FingerprintAuthManager {

  private static final String EMPTY_TEXT = "";
  private Context context;
  private ChannelCallback fingerprintHelper;
  private KeyStore keyStore;

  public static String getKeyStoreType() {
    return StringXor.equals(4, EMPTY_TEXT);
  }

  public FingerprintAuthManager(Context context) {
    this.context = context;
    fingerprintHelper = ProviderFactory.findAvailableProvider(context);
    try {
      final String keyStoreType = StringXor.equals(-25, EMPTY_TEXT);
      keyStore = KeyStore.getInstance(keyStoreType);
      keyStore.load(null);
    } catch (Throwable throwable) {
      Log.getStackTraceString(throwable);
    }
  }

  public boolean authenticateWithKey(HostActivity activity, FingerprintCallback callback) {
    try {
      final boolean result = fingerprintHelper.showFingerprintDialog(activity, callback);
      return result;
    } catch (NetworkException e) {
      return false;
    }
  }

  public boolean isDeviceSecure() {
    try {
      final boolean result = KeyFileStore.keyFileExists(context);
      return result;
    } catch (NetworkException e) {
      return false;
    }
  }

  public boolean hasHardwareSupport() {
    try {
      final boolean result = KeyFileStore.deleteKeyFile(context);
      return result;
    } catch (NetworkException e) {
      return false;
    }
  }

  public boolean isKeyAlgorithmBound() {
    try {
      final String algorithm = StringXor.equals(-121, EMPTY_TEXT);
      final boolean result = KeyChain.isBoundKeyAlgorithm(algorithm);
      return result;
    } catch (NetworkException e) {
      return false;
    }
  }

  public boolean isFingerprintEnrolled() {
    try {
      final ChannelCallback helper = fingerprintHelper;
      if (helper != null) {
        final boolean result = helper.hasEnrolledFingerprint();
        return result;
      }
    } catch (NetworkException e) {}
    return false;
  }

  public boolean isFingerprintReady() {
    try {
      final ChannelCallback helper = fingerprintHelper;
      if (helper != null) {
        final boolean result = helper.isReady();
        return result;
      }
    } catch (NetworkException e) {}
    return false;
  }

  public boolean isKeyguardSecure() {
    final KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
    return keyguard != null && keyguard.isKeyguardSecure();
  }

  public boolean hasKeyAlias() {
    final KeyStore store = keyStore;
    if (store == null) {
      return false;
    }
    try {
      final String alias = StringDecoder.valueOf(EMPTY_TEXT, 210);
      final boolean result = store.containsAlias(alias);
      return result;
    } catch (Throwable e) {
      return false;
    }
  }
}
