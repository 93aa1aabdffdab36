package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.crypto.NoSuchPaddingException;

public class KeyDecryptTask extends HandlerMessenger implements Callable<PayloadBuilder> {

  public static String label() {
    return StringXor.equals(212, "");
  }


  private final Context context;
  private final TokenRecord key;
  private final Future<TokenRecord> keyFuture;
  private final String keyAlias;

  @Override public PayloadBuilder call()
      throws InterruptedException, ExecutionException, NoSuchAlgorithmException,
      InvalidKeySpecException, InvalidCipherTextException, IOException, InvalidKeyException,
      InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchPaddingException {
    try {
      TokenRecord key = this.key;
      if (key == null) {
        key = keyFuture.get();
      }
      KeyFileStore keyStore = new KeyFileStore(context, key, keyAlias);
      PayloadBuilder keyBuilder = Integer.parseInt("0") != 0 ? null : keyStore.createAndSave();
      this.sendMessage(TokenEvents.KEY_CREATED);
      return keyBuilder;
    } catch (StateError e) {
      return null;
    }
  }

  public KeyDecryptTask(TokenRecord key, Context context, String alias, Handler handler) {
    super(handler);
    this.keyFuture = null;
    this.context = context;
    this.keyAlias = alias;
    this.key = key;
  }

  public KeyDecryptTask(Future<TokenRecord> keyFuture, Context context, String alias,
      Handler handler) {
    super(handler);
    this.keyFuture = keyFuture;
    this.context = context;
    this.keyAlias = alias;
    this.key = null;
  }
}
