package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Fetches and verifies tokens in the background.
 */
public class TokenSyncer implements LaunchHelper.OnFinishedListener {
  /**
   * The tag associated with this class.
   */
  private static final String TAG = "";

  /**
   * The lock used for accessing various shared state.
   */
  private final Object lock = new Object();

  /**
   * The application context.
   */
  private final Context context;

  /**
   * The object that requests the token.
   */
  private RacingRequestRunner tokenStore;

  /**
   * This is the key services object that is used for loading keys.
   */
  private ConfigLoader keyService;

  /**
   * This is the executor used for syncing.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * This is the session ID passed to {@link #startSync(String, String)}.
   */
  private String sessionId;

  /**
   * The object used to verify fetched tokens.
   */
  private SignTokenManager certificate;

  /**
   * This is the timestamp when the last sync has been performed.
   */
  private long lastSyncTime = 0;

  /**
   * This is the flag that indicates if there is a token refresh cycle or not.
   */
  private boolean syncing = false;

  /**
   * The decoded certificate string passed to {@link #startSync(String, String)}.
   */
  private String encodedCert;

  /**
   * Ensures the token store is initialized.
   */
  private void ensureTokenStore() {
    synchronized (lock) {
      if (tokenStore == null) {
        tokenStore = new RacingRequestRunner(context);
      }
    }
  }

  /**
   * Ensures the key service is initialized.
   */
  private void ensureKeyService() {
    synchronized (lock) {
      if (keyService == null) {
        keyService = new ConfigLoader(context);
      }
    }
  }

  /**
   * Fetches the keys, waiting at most 15 seconds.
   *
   * @return the keys, or <code>null</code> if they could not be fetched
   */
  private PayloadBuilder fetchCurrent() {
    synchronized (lock) {
      try {
        return (PayloadBuilder) keyService.submitLoad().get(15, TimeUnit.SECONDS);
      } catch (Exception e) {
        return null;
      }
    }
  }

  /**
   * Creates a new instance.
   *
   * @param context the application context
   */
  public TokenSyncer(final Context context) {
    super();
    this.context = context;
  }

  /**
   * Stores the session data and starts a background sync if the last sync is older than ten
   * minutes and no sync is running.
   *
   * @param token the session identifier
   * @param encodedCert the encoded certificate string
   */
  public void startSync(final String token, final String encodedCert) {
    sessionId = token;
    this.encodedCert = TextDecoder.decode(encodedCert);

    if (System.currentTimeMillis() - lastSyncTime > 10 * 60 * 1000
        && !isSyncing()) {
      executor.submit(new Runnable() {
          //@formatter:off
            @Override
            public void run() {
                setSyncingFlag(true);
                ensureKeyService();
                ensureTokenStore();

              PayloadBuilder keys = fetchCurrent();
              if (keys != null) {
                final String key = keys.getIdentifier().toBigInteger().toString();

                if (certificate == null) {
                  certificate = new SignTokenManager(context, key, TokenSyncer.this.encodedCert);
                }

                certificate.startAll();
                String token = tokenStore.requestFirstSuccess(keys);

                // A three-character response is not verified.
                if (token.length() != 3) {
                  new StringBuilder().append(StringXor.equals(-45, "")).append(token);

                  if (certificate.verifyToken(token, sessionId)) {
                    lastSyncTime = System.currentTimeMillis();
                  }
                } else {
                  new StringBuilder().append(StringXor.equals(15, "A__2][[UR8K_HLRPLE;")).append(token);
                }
              }

              setSyncingFlag(false);
            }
          //@formatter:on
      });
    }
  }

  /**
   * Hands this object to {@link LaunchHelper} as the listener that resets the sync timestamp.
   */
  public void refresh() {
    LaunchHelper.startIfFirstRun(context, this);
  }

  /**
   * Returns the signature value from the keys if they can be fetched.
   *
   * @return the signature value as a numeric value, or zero if the keys could not be fetched
   */
  public BigInteger getSignatureValue() {
    ensureKeyService();
    PayloadBuilder keys = fetchCurrent();
    if (keys == null) {
      return new BigInteger("0");
    } else {
      return keys.getIdentifier().toBigInteger();
    }
  }

  /**
   * Returns the value of the status flag that indicates if a sync is running.
   *
   * @return the value of the syncing status flag
   */
  public synchronized boolean isSyncing() {
    return syncing;
  }

  /**
   * Sets the value of the status flag that indicates if a sync is running.
   *
   * @param syncFlag the new value of the syncing status flag
   */
  private synchronized void setSyncingFlag(final boolean syncFlag) {
    syncing = syncFlag;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onFinished() {
    lastSyncTime = 0;
  }
}
