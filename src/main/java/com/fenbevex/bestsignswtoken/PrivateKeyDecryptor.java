package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;

public class PrivateKeyDecryptor extends HandlerMessenger implements Callable<byte[]> {

  public static String label() {
    return StringDecoder.valueOf("", 4);
  }

  private Context context;
  private KeyStore keyStore;
  private static String EMPTY_TEXT = "";

  public PrivateKeyDecryptor(Context context)
      throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
    super(null);
    this.context = context;
    keyStore = KeyStore.getInstance(StringXor.equals(1325, ""));
    keyStore.load(null);
  }

  @Override public byte[] call() throws Exception {
    KeyStore keyStore = this.keyStore;
    String finalText = "";
    int flag = Integer.parseInt("");
    int cipherBase = 0;
    byte[] fallbackInput = null;
    int aliasBase;
    int aliasOffset;
    String aliasText;
    if (flag != 0) {
      aliasBase = 0;
      aliasOffset = 0;
      aliasText = null;
    } else {
      aliasBase = 45;
      aliasOffset = -29;
      aliasText = "";
    }
    boolean containsAlias =
        keyStore.containsAlias(StringDecoder.valueOf(aliasText, aliasBase + aliasOffset));
    int step = 6;
    if (!containsAlias) {
      StringDecoder.valueOf("", Integer.parseInt("") != 0 ? 1 : step);
      return null;
    }
    KeyStore entryStore = this.keyStore;
    int entryFlag = Integer.parseInt("");
    String cipherText = "";
    String flagText;
    int entryBase;
    int entryDivisor;
    String entryAlias;
    if (entryFlag != 0) {
      flagText = "";
      entryBase = 0;
      entryDivisor = 0;
      entryAlias = null;
      step = 14;
    } else {
      entryBase = 108;
      entryDivisor = 33;
      entryAlias = "";
      flagText = "";
    }
    if (step != 0) {
      entryAlias = StringDecoder.valueOf(entryAlias, entryBase / entryDivisor);
      flagText = "";
      step = 0;
    } else {
      step += 15;
    }
    KeyStore.PrivateKeyEntry keyEntry;
    if (Integer.parseInt(flagText) != 0) {
      step += 8;
      keyEntry = null;
    } else {
      keyEntry = (KeyStore.PrivateKeyEntry) entryStore.getEntry(entryAlias, null);
      step += 5;
      flagText = "";
    }
    int transformBase;
    String transformText;
    int cipherStep;
    if (step != 0) {
      transformBase = 116;
      transformText = "";
      flagText = "";
      cipherBase = 36;
      cipherStep = 0;
    } else {
      cipherStep = step + 14;
      transformBase = 0;
      transformText = null;
    }
    Cipher cipher;
    if (Integer.parseInt(flagText) != 0) {
      cipherStep += 13;
      cipher = null;
      cipherText = flagText;
    } else {
      cipher = Cipher.getInstance(StringDecoder.valueOf(transformText, cipherBase + transformBase));
      cipherStep += 12;
    }
    if (cipherStep != 0) {
      cipher.init(Cipher.DECRYPT_MODE, keyEntry.getPrivateKey());
    } else {
      cipher = null;
      finalText = cipherText;
    }
    return cipher.doFinal(
        Integer.parseInt(finalText) == 0 ? KeyFileStore.readKeyBytes(context) : fallbackInput);
  }
}
