package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

public class ContextLookupTask implements Callable<String> {
    /**
     * 空串
     */
    private static final String EMPTY_TAG = "";

    private final ConnectionState listener;
    /**
     * 安卓系统的上下文
     */
    private final Context context;
    private final String payload;
    private final String label;

    /**
     * 上下文任务的构造器
     */
    public ContextLookupTask(
            Context context,
            String payload,
            String label,
            ConnectionState listener
    ) {
        this.context = context;
        this.payload = payload;
        this.label = label;
        this.listener = listener;
    }

    @Override
    public String call() {
            try {
                TrustedHttpClient client = TrustedHttpClient.getInstance(context);
                String returnData = client.postForResponse(label, listener, context, payload);

                if (returnData == null) {
                    // 第一次没有结果时再请求一次
                    TrustedHttpClient clientOnce = TrustedHttpClient.getInstance(context);
                    returnData = clientOnce.postForResponse(label, listener, context, payload);
                }
                StringBuilder builder = new StringBuilder();
                builder.append(StringXor.equals(2475, ""));
                builder.append(label);
                builder.append(" ").append(returnData);
                return returnData;
            } catch (InterruptedIOException e) {
                StringBuilder builder = new StringBuilder();
                builder.append(label);
                builder.append("");
                builder.append(listener.getDescription());
                builder.append(StringXor.equals(1419, ""));
                return null;
            }
    }
}
