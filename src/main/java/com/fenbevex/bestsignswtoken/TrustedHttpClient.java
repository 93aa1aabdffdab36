/*
 * Sends HTTPS requests from a single shared client and returns either the status code or the
 * response body. The constructor loads a trust store from the app's raw resources, builds an
 * SSLContext from it, and wraps that context's socket factory; ensureSocketFactory rebuilds both
 * on demand. postForResponse, postRequest and fetchBody install that factory on their connections.
 * postData uses the platform default connection setup and instead checks the server chain against
 * a set of pinned hashes. Callers obtain the client through getInstance, and the sslContext and
 * socketFactory fields are shared by every request the instance makes.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustedHttpClient {
    /**
     * Created by the first getInstance call and then reused, so the Context given to that first
     * call is the one stored for the lifetime of the process.
     */
    private static TrustedHttpClient instance;
    private static final String EMPTY = "";

    /**
     * Used as the connect timeout in postData and postForResponse, in milliseconds; each of those
     * methods sets its read timeout separately.
     */
    public final int timeoutMillis = 10000;

    private final Context context;
    /**
     * Stays null when loading the trust store or creating the context throws, because
     * initSslContext catches the exception.
     */
    private SSLContext sslContext;
    /**
     * Built only from a non-null sslContext, so it is null whenever sslContext is.
     */
    private TlsSocketFactoryWrapper socketFactory;

    /**
     * sslContext must exist before initSocketFactory runs, because the wrapper is built from that
     * context's socket factory.
     */
    private TrustedHttpClient(final Context context) {
        this.context = context;
        initSslContext();
        initSocketFactory();
    }

    /**
     * Arrays.copyOf with X509Certificate[].class throws ArrayStoreException if any peer
     * certificate is not X.509. getServerCertificates needs a connected socket, so callers must
     * connect before calling this.
     */
    private final List<X509Certificate> getServerChain(
            final X509TrustManagerExtensions extensions,
            final HttpsURLConnection conn) throws SSLException {
        final Certificate[] serverCertificates = conn.getServerCertificates();
        final X509Certificate[] chain = Arrays.copyOf(serverCertificates, serverCertificates.length, X509Certificate[].class);
        final String host = conn.getURL().getHost();
        try {
            // checkServerTrusted validates against the wrapped trust manager and returns the
            // verified chain, which may differ from the chain the server sent. A
            // CertificateException is rethrown as SSLException so callers handle a single
            // IOException type.
            return extensions.checkServerTrusted(chain, StringXor.equals(-36, EMPTY), host);
        } catch (CertificateException e) {
            throw new SSLException(e);
        }
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances; on later calls the
     * context argument is ignored.
     */
    public static synchronized TrustedHttpClient getInstance(final Context context) {
        if (instance == null)
            instance = new TrustedHttpClient(context);
        return instance;
    }

    /**
     * Does nothing when sslContext is already set. On failure it leaves sslContext null, and
     * ensureSocketFactory retries the whole load later.
     */
    private final synchronized void initSslContext() {
        if (sslContext == null) {
            try {
                final KeyStore trustStore = KeyStore.getInstance(StringDecoder.valueOf(EMPTY, 22));
                final InputStream trustStoreStream =
                        this.context.getResources().openRawResource(R.raw.truststore);
                // The second argument is the store password as required by KeyStore.load; the
                // stream is closed only after a successful load.
                trustStore.load(trustStoreStream, StringDecoder.valueOf(EMPTY, -3).toCharArray());
                trustStoreStream.close();
                final String trustManagerFactoryAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                final TrustManagerFactory trustManagerFactory = TrustManagerFactory.
                        getInstance(trustManagerFactoryAlgorithm);
                // Only certificates in this raw-resource store act as trust anchors for
                // connections that use the resulting socket factory.
                trustManagerFactory.init(trustStore);

                this.sslContext = SSLContext.getInstance(StringDecoder.valueOf(EMPTY, 115));
                // Null key managers mean no client certificate is offered; a null SecureRandom
                // makes the provider pick its default.
                this.sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            } catch (final Exception e) {
                StringDecoder.valueOf(EMPTY, 5);
                Log.getStackTraceString(e);
            }
        }
    }

    /**
     * Fills the R.string.s1_user_agent_string template with five arguments, in order: package
     * name, version name, Android release, manufacturer and model. If the package lookup fails,
     * the version stays empty. For example, with a template "%s/%s (Android %s; %s %s)" the first
     * two slots take the package name and version. String.format ignores unused arguments but
     * throws if the template asks for more than five.
     */
    public static String buildUserAgent(final Context context) {
        String packageVersion = EMPTY;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            StringDecoder.valueOf(EMPTY, 2173);
        }
        String s = context.getString(R.string.s1_user_agent_string);
        final Object[] params = new Object[5];
        params[0] = context.getPackageName();
        params[1] = packageVersion;
        params[2] = Build.VERSION.RELEASE;
        params[3] = Build.MANUFACTURER;
        params[4] = Build.MODEL;

        // The formatted string is the return value; the prefixed builder below does not affect it.
        s = String.format(s, params);

        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.valueOf(EMPTY, 68));
        sb.append(s);

        return s;
    }

    /**
     * Places key and then v between fixed text fragments, in that order. A null key or v is
     * appended as the text "null" by StringBuilder.
     */
    private final String buildPayload(final String key, final String v) {
        final StringBuilder sb = new StringBuilder();

        sb.append(StringDecoder.valueOf(EMPTY, 4))
                .append(StringDecoder.valueOf(EMPTY, 2109))
                .append(StringDecoder.valueOf(EMPTY, 91))
                .append(StringDecoder.valueOf(EMPTY, 2655))
                .append(key)
                .append(EMPTY)
                .append(StringDecoder.valueOf(EMPTY, -73))
                .append(StringDecoder.valueOf(EMPTY, 5))
                .append(v)
                .append(StringDecoder.valueOf(EMPTY, 6))
                .append(StringDecoder.valueOf(EMPTY, 159))
                .append(StringDecoder.valueOf(EMPTY, 123))
                .append(StringDecoder.valueOf(EMPTY, 5))
                .append(StringDecoder.valueOf(EMPTY, 1449));

        return sb.toString();
    }


    /**
     * Retries initSslContext if the constructor's attempt left it null; socketFactory is assigned
     * only when a context now exists.
     */
    private final synchronized void initSocketFactory() {
        if (sslContext == null) {
            initSslContext();
        }

        if (sslContext != null)
            socketFactory = new TlsSocketFactoryWrapper(sslContext.getSocketFactory());
    }

    /**
     * Rebuilds the trust store, SSLContext and wrapper whenever either field is null, using the
     * context argument rather than the stored one. It returns null when the rebuild throws, so
     * after a failure each call retries the full load.
     */
    private final synchronized TlsSocketFactoryWrapper ensureSocketFactory(final Context context) {
        if (sslContext == null || socketFactory == null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(StringXor.equals(5, EMPTY));
            sb.append(sslContext);
            sb.append(StringXor.equals(-103, EMPTY));
            sb.append(socketFactory);
            sb.append(StringXor.equals(1159, EMPTY));

            try {
                // Uses its own keystore type and password strings, which are separate from those
                // in initSslContext.
                final KeyStore trustStore = KeyStore.getInstance(StringXor.equals(-3, EMPTY));
                final InputStream trustStoreStream = context.getResources().openRawResource(R.raw.truststore);
                trustStore.load(trustStoreStream, StringXor.equals(-43, EMPTY).toCharArray());
                trustStoreStream.close();
                final String trustManagerFactoryAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                final TrustManagerFactory
                        trustManagerFactory
                        =
                        TrustManagerFactory
                                .getInstance(trustManagerFactoryAlgorithm);
                trustManagerFactory.init(trustStore);

                // Replaces sslContext before socketFactory is reassigned, and the method is
                // synchronized, so other synchronized callers never see the new factory paired
                // with the old context.
                sslContext = SSLContext.getInstance(StringXor.equals(79, EMPTY));
                final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                sslContext.init(null, trustManagers, null);

                socketFactory = new TlsSocketFactoryWrapper(sslContext.getSocketFactory());
            } catch (final Exception ex) {
                StringXor.equals(897, EMPTY);
                return null;
            }
        }

        return this.socketFactory;
    }

    public static String getKeyStoreType() {
        return StringXor.equals(141, EMPTY);
    }

    // Accepts the connection once the hash of a certificate in the trusted chain is one of the pins.
    private final void verifyPins(final X509TrustManagerExtensions extensions, final HttpsURLConnection conn, final Set<String> pins) throws SSLException {
        try {
            // MessageDigest.digest() resets the digest, so each certificate is hashed
            // independently even though the same instance is reused.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.valueOf(EMPTY, 57));
            for (final X509Certificate cert : getServerChain(extensions, conn)) {
                final byte[] certBytes = cert.getEncoded();
                digest.update(certBytes, 0, certBytes.length);
                final byte[] encoded = digest.digest();
                // Pins are compared as Base64 with no line breaks. For a chain of leaf,
                // intermediate and root, a match on the intermediate's hash returns after the
                // second iteration, and the root is not hashed.
                if (pins.contains(Base64.encodeToString(encoded, Base64.NO_WRAP)))
                    return;
            }
        } catch (NoSuchAlgorithmException | CertificateEncodingException exception) {
            throw new SSLException(exception);
        }
        // Reached when the verified chain is empty or when no certificate hash is in pins.
        throw new SSLPeerUnverifiedException(StringDecoder.valueOf(EMPTY, 3));
    }

    /**
     * Builds the trust manager from the platform default store (a null KeyStore), not from the
     * raw-resource store, and uses the first X509TrustManager it finds. Two fixed hashes form the
     * pin set.
     */
    private final void pinServerCertificate(final HttpsURLConnection conn) throws KeyStoreException, NoSuchAlgorithmException, SSLException {
        final TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        final TrustManager[] trustManagers = factory.getTrustManagers();
        X509TrustManager x509TrustManager = null;
        for (final TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        final X509TrustManagerExtensions extensions = new X509TrustManagerExtensions(x509TrustManager);
        final Set<String> validPins = new HashSet<>();
        validPins.add(StringXor.equals(2091, EMPTY));
        validPins.add(StringXor.equals(77, EMPTY));

        verifyPins(extensions, conn, validPins);
    }

    /**
     * Does not set a socket factory, so the TLS handshake uses the platform defaults, and trust is
     * then narrowed by pinServerCertificate. Returns the HTTP status code, or 999 if any step
     * throws.
     */
    public int postData(final String url, final Context _context, final String data) {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringXor.equals(6, EMPTY))
                .append(url);

        int rc = 999;
        try {
            final URL reqURL = new URL(url);
            final HttpsURLConnection conn = (HttpsURLConnection) reqURL.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(StringXor.equals(387, EMPTY));

            conn.setConnectTimeout(timeoutMillis);
            // A read timeout of 180000 ms, which is three minutes.
            conn.setReadTimeout(180000);

            final String userAgent = buildUserAgent(_context);
            if (userAgent != null)
                conn.setRequestProperty(StringXor.equals(65, EMPTY), userAgent);
            conn.setRequestProperty(StringXor.equals(55, EMPTY), StringXor.equals(2891, EMPTY));

            // getOutputStream opens the connection and completes the handshake, which is why
            // pinning can read the server certificates on the next step.
            final DataOutputStream output = new DataOutputStream(conn
                    .getOutputStream());

            // Runs before any body bytes are written; a pin mismatch throws, the catch returns
            // 999, and data is never sent.
            pinServerCertificate(conn);

            // getBytes() with no argument encodes using the platform default charset.
            output.write(data.getBytes());
            output.flush();

            rc = conn.getResponseCode();

            output.close();
            conn.disconnect();

        } catch (final Exception ex) {
            final StringBuilder errSb = new StringBuilder();
            errSb.append(StringXor.equals(3249, EMPTY))
                    .append(ex.getMessage())
                    .append(StringXor.equals(1961, EMPTY))
                    .append(Log.getStackTraceString(ex));
        }

        final StringBuilder rcSb = new StringBuilder();
        rcSb.append(StringXor.equals(413, EMPTY));
        rcSb.append(rc);

        return rc;
    }


    /**
     * Returns the response body on success and EMPTY when no socket factory can be built. Other
     * failures return null, except InterruptedIOException, which is rethrown. connectionState is
     * set active on success, inactive on a plain IOException, and left unchanged on an interrupt
     * or any other exception.
     */
    public String postForResponse(final String url, final ConnectionState connectionState,
                                  final Context context, final String json)
            throws InterruptedIOException {
        StringBuilder sb = new StringBuilder();
        // The URL is a prefix fragment followed directly by url, the state code and the configured
        // base URL, since the EMPTY appends add no separator. For example, url "a", code 3 and
        // base "b" give the prefix followed by "a3b".
        sb.append(StringDecoder.valueOf(EMPTY, 27))
                .append(url)
                .append(EMPTY)
                .append(connectionState.getCode())
                .append(EMPTY)
                .append(AppConfig.config.getBaseUrl());

        final String fullURL = sb.toString();

        sb = new StringBuilder();
        sb.append(StringDecoder.valueOf(EMPTY, 28))
                .append(fullURL);

        try {
            final URL reqURL = new URL(fullURL);
            final HttpsURLConnection conn = (HttpsURLConnection) reqURL.openConnection();
            final TlsSocketFactoryWrapper socketFactory = ensureSocketFactory(context);

            if (socketFactory == null)
                return EMPTY;

            conn.setSSLSocketFactory(socketFactory);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(StringDecoder.valueOf(EMPTY, 74));

            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(AppConfig.config.getReadTimeout());

            final String userAgent = buildUserAgent(context);
            if (userAgent != null)
                conn.setRequestProperty(StringDecoder.valueOf(EMPTY, 1015), userAgent);
            conn.setRequestProperty(StringDecoder.valueOf(EMPTY, 23), StringDecoder.valueOf(EMPTY, 297));
            StringBuilder
                    rcSb =
                    new StringBuilder().append(StringDecoder.valueOf(EMPTY, 741));
            // The body wraps the configured client id and json in fixed fragments; json is
            // inserted as-is, without escaping.
            rcSb.append(StringDecoder.valueOf(EMPTY, 3))
                    .append(AppConfig.config.getClientId())
                    .append(StringDecoder.valueOf(EMPTY, 63))
                    .append(StringDecoder.valueOf(EMPTY, 767));

            rcSb.append(json)
                    .append(StringDecoder.valueOf(EMPTY, 2205))
                    .append(StringDecoder.valueOf(EMPTY, 6));
            final String payload = rcSb.toString();

            final DataOutputStream output = new DataOutputStream(conn
                    .getOutputStream());
            output.write(payload.getBytes());
            output.flush();

            // For status codes of 400 and above, getInputStream throws IOException, so those
            // responses end in the IOException branch: the method returns null and marks the state
            // inactive.
            final int rc = conn.getResponseCode();


            final InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);

            final StringBuilder response = new StringBuilder();

            // in is never null here, so the loop ends only at end of stream. Reading one char at a
            // time decodes the body as UTF-8.
            while (in != null) {
                final int input = in.read();
                if (-1 == input)
                    break;
                response.append((char) input);
            }

            if (in != null) {
                in.close();
            }

            final String responseString = response.toString();

            connectionState.setActive(true);

            output.close();
            conn.disconnect();

            rcSb = new StringBuilder();
            rcSb.append(url)
                    .append(EMPTY)
                    .append(connectionState.getCode())
                    .append(StringDecoder.valueOf(EMPTY, 78))
                    .append(rc);

            return responseString;
        } catch (final InterruptedIOException ex) {
            sb = new StringBuilder();
            sb.append(url)
                    .append(EMPTY)
                    .append(connectionState.getCode())
                    .append(StringDecoder.valueOf(EMPTY, 1435));

            throw ex;
        } catch (final IOException ex) {
            connectionState.setActive(false);

            sb = new StringBuilder();
            sb.append(url)
                    .append(EMPTY)
                    .append(connectionState.getCode())
                    .append(StringDecoder.valueOf(EMPTY, 64))
                    .append(Log.getStackTraceString(ex));

            return null;
        } catch (final Exception ex) {
            sb = new StringBuilder();
            sb.append(url)
                    .append(EMPTY)
                    .append(connectionState.getCode())
                    .append(StringDecoder.valueOf(EMPTY, 5));

            return null;
        }
    }

    /**
     * u is the request URL and address becomes the second value in buildPayload. Returns the
     * status code, or 999 on any exception, including setSSLSocketFactory rejecting a null
     * factory.
     */
    public int postRequest(String address, String u) {

        int responseCode = 999;

        try {
            final URL reqURL = new URL(u);

            final HttpsURLConnection conn = (HttpsURLConnection) reqURL.openConnection();
            final TlsSocketFactoryWrapper socketFactory = ensureSocketFactory(this.context);
            conn.setSSLSocketFactory(socketFactory);
            conn.setRequestMethod(StringXor.equals(100, EMPTY));
            conn.setRequestProperty(StringXor.equals(3, EMPTY), StringXor.equals
                    (-11, EMPTY));
            conn.setDoOutput(true);

            final String userAgent = buildUserAgent(this.context);
            conn.setRequestProperty(StringXor.equals(77, EMPTY), userAgent);

            final DataOutputStream output = new DataOutputStream(conn
                    .getOutputStream());
            final String payload = buildPayload(StringXor.equals(138, EMPTY), address);

            output.write(payload.getBytes());
            output.flush();
            // The body is closed before getResponseCode, so the request is complete when the
            // status is read.
            output.close();

            responseCode = conn.getResponseCode();

        } catch (final Exception ex) {
            Log.getStackTraceString(ex);
            responseCode = 999;
        }

        StringXor.equals(145, EMPTY);

        return responseCode;
    }

    /**
     * With no request method set and no output enabled, HttpsURLConnection issues a GET. Returns
     * EMPTY when no socket factory can be built, the body for status 200, and null for any other
     * status or exception.
     */
    public String fetchBody(final String url) {
        String responseStr = EMPTY;
        try {
            final URL reqURL = new URL(url);

            final HttpsURLConnection conn = (HttpsURLConnection) reqURL.openConnection();
            final TlsSocketFactoryWrapper socketFactory = ensureSocketFactory(this.context);

            if (socketFactory == null)
                return EMPTY;

            conn.setSSLSocketFactory(socketFactory);
            conn.setDoInput(true);

            final String userAgent = buildUserAgent(context);
            if (userAgent != null)
                conn.setRequestProperty(StringDecoder.valueOf(EMPTY, 72), userAgent);


            final int rc = conn.getResponseCode();
            // Only exactly 200 is read; other success codes such as 201 or 204 return null.
            if (200 == rc) {
                final InputStream in = conn.getInputStream();
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Reads in 512-byte chunks into memory, so the whole body is held at once before
                // conversion.
                final byte[] buf = new byte[512];
                int bytesRead = 0;

                while (true) {
                    bytesRead = in.read(buf);
                    if (bytesRead == -1) {
                        break;
                    }

                    baos.write(buf, 0, bytesRead);
                }

                in.close();
                baos.close();
                final byte[] baosResult = baos.toByteArray();
                if (baosResult != null) {
                    // new String(byte[]) decodes using the platform default charset.
                    responseStr = new String(baosResult);

                    final StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.valueOf(EMPTY, 4));
                    sb.append(responseStr);

                    return responseStr;
                }

                return null;

            }
        } catch (Exception ex) {
            StringDecoder.valueOf(EMPTY, 6);
        }

        return null;
    }
}
