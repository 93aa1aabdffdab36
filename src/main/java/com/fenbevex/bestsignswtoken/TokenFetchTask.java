/*
 * Fetches a token record by querying servers in random order until one returns a body that
 * decodes. call() copies every ServerConfig into a list, picks a random entry, and requests two
 * URLs built from decoded strings, the server's host and the payload. Each non-null body goes
 * through decodeToken, which Base64-decodes and parses it and reports the outcome through the
 * inherited sendMessage. A server that yields nothing is removed from the list. When the list is
 * empty, AuthException4 is thrown.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import ext.org.bouncycastle.util.encoders.Base64;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TokenFetchTask extends HandlerMessenger implements Callable<TokenRecord> {
    private final Context context;
    private final String payload;

    private static final String DEFAULT_KEY = "";
    public static final String DEFAULT_PATH = "";
    public static final String DEFAULT_SUFFIX = "";

    public TokenFetchTask(Context context, Handler handler, String payload) {
        super(handler);
        this.context = context;
        this.payload = payload;
    }

    public static String label() {
        return StringDecoder.valueOf("", -96);
    }

    @Override
    public TokenRecord call() throws IOException, AuthException4 {
        TrustedHttpClient instance = TrustedHttpClient.getInstance(this.context);
        List<ServerConfig> serverTypes = loadServerTypes();

        // 轮训服务器机器
        while (serverTypes.size() != 0) {
            // Picks a random server from those still in the list. For example, with 3 servers left
            // and nextInt() giving 7, abs(7) % 3 = 1 selects the second server.
            int index = Math.abs(RandomGenerator.getInstance().getRandom().nextInt()) % serverTypes.size();
            try {
                String body = instance.fetchBody(StringDecoder.valueOf("", 3) + serverTypes.get(index).getHost() + StringDecoder.valueOf("", 4) + this.payload);
                if (body != null) {
                    TokenRecord record = decodeToken(body);
                    if (record != null) {
                        return record;
                    }
                }
                // The second URL on the same host is tried only when the first returns a null body
                // or an undecodable one. If the first request throws, control jumps to the catch
                // and this request is skipped.
                String body2 = instance.fetchBody(StringDecoder.valueOf("", 1443) + serverTypes.get(index).getHost() + StringDecoder.valueOf("", -80) + this.payload);
                if (body2 != null) {
                    TokenRecord record = decodeToken(body2);
                    if (record != null) {
                        return record;
                    }
                }
            } catch (Exception e) {
                // 请求失败时换下一台服务器
                StringDecoder.valueOf("", 142);
            }
            // After both attempts fail or throw, the server is dropped so it is not picked again
            // and the loop ends once the list is empty.
            serverTypes.remove(index);
        }
        throw new AuthException4();
    }

    private final TokenRecord decodeToken(String data) throws AuthException4 {
        if (data != null) {
            try {
                TokenRecord record = new TokenRecord.TokenRecordParser(Base64.decode(data)).toRecord();
                sendMessage(TokenEvents.TOKEN_DECODED);
                return record;
            } catch (NoSuchAlgorithmException e) {
                Log.getStackTraceString(e);
                sendMessage(TokenEvents.ALGORITHM_MISSING);
                return null;
            }
        }
        throw new AuthException4();
    }

    /**
     * Builds a fresh, modifiable list on each call, because call() removes servers from it as they
     * fail.
     */
    private final List<ServerConfig> loadServerTypes() {
        List<ServerConfig> list = new ArrayList<>();
        ServerConfig[] values = ServerConfig.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            list.add(values[i]);
        }
        return list;
    }
}
