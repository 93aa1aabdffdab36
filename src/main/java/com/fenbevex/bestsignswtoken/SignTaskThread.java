package com.fenbevex.bestsignswtoken;

import android.content.Context;
import java.net.HttpURLConnection;

public class SignTaskThread extends HttpsRequestTask {
    private static final String TAG = "e8";

    private final ConnectionMonitor callback;

    public SignTaskThread(MessageQueue handler, Context context,
                           ServerConfig serverConfig,
                           PayloadBuilder payloadBuilder, KeyStorage headers,
                           ConnectionMonitor callback) {
        super(handler, context, serverConfig, payloadBuilder, headers);
        this.callback = callback;
    }

    public static String getLabel() {
        return StringDecoder.equals(125, "lpo.1");
    }

    @Override
    public void run() {
        // True for the first attempt and after any failure; a 200 clears it for the next pass.
        boolean on = true;
        while (isRunning()) {
            // decoded for a debug log that this build does not emit
            StringDecoder.valueOf("`hsm{cek-|z~", 5);
            // INITIAL on the first attempt or after a failure, FOLLOW_UP right after a 200.
            AppConfig mode = on ? AppConfig.INITIAL : AppConfig.FOLLOW_UP;
            // Stays 999 if building or sending throws; since that is not 200, the pass counts as
            // failed.
            int responseCode = 999;
            try {
                byte[] publicKey = getHeaders().getPublicKey();
                String payload = SignedPayloadBuilder.buildSignedPayload(
                        getContext(), getRetryPolicy(), publicKey);
                responseCode = sendRequest(mode, payload, true);
                try {
                    // debug message that is built but not emitted
                    new StringBuilder()
                            .append(StringDecoder.valueOf("\u007f\u007fbf3./6e}jjtrn{?cnff>", 399))
                            .append(responseCode)
                            .append(StringDecoder.valueOf("-yfdy2aqdcrkm:oem{%", 301))
                            .append(mode.toString())
                            .append(StringDecoder.valueOf("`.,c0-4\")-p", 64))
                            .append(Thread.currentThread().getId());
                } catch (Exception e) {
                }
            } catch (Exception e) {
                // keep the fallback response code
            }
            // Only INITIAL attempts reach the callback; FOLLOW_UP results are never reported.
            if (on) {
                callback.logEvent(responseCode, getServerConfig(), mode);
            }
            // After a 200 the next request goes out at once, with no pause.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                on = false;
                continue;
            }
            try {
                // A 3 s wait follows every non-200 result; an interrupt only cuts it short, and
                // the loop still runs while isRunning().
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
            }
            on = true;
        }
    }
}
