package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Contracts;
import unnamed.ContractResponses;
import unnamed.ContractToken;
import unnamed.ContractsApi;
import unnamed.DataHolder2;
import unnamed.FailureListener;
import unnamed.GoogleApiClientKit;
import unnamed.SignedKey;
import unnamed.ItemLoader;
import unnamed.ItemLoaderBase;
import unnamed.PendingTask;
import unnamed.Registry;
import unnamed.RemoteRequestStub;
import unnamed.ResultCallback4;
import unnamed.ResultHolder2;
import unnamed.StatusException;
import unnamed.SuccessListener;
import unnamed.ThreadExecutors;

/**
 * Queries Google Play Services in a background task and returns the outcome as JSON.
 */
public class PlayServicesJsonTask extends TimedTask<JSONObject> {
    private static final String EMPTY_TAG = "";
    private final Context context;

    private JSONObject result;

    public PlayServicesJsonTask(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return StringDecoder.valueOf("", 117);
    }

    @Override
    public String getCategory() {
        return StringXor.equals(36, "");
    }

    @Override
    public long getTimeoutMillis() {
        return 5000L;
    }

    @Override
    public JSONObject call() throws InterruptedException {

        Context context = this.context;
        final CountDownLatch latch = new CountDownLatch(1);
        ContractToken<Object> contractToken = Contracts.token;
        ItemLoaderBase loader = new ItemLoader(context);
        ContractResponses response = Contracts.api;
        GoogleApiClientKit client = loader.client;
        Objects.requireNonNull((ContractsApi) response);
        BasePendingResult basePendingResult = client.enqueue(new RemoteRequestStub(client));
        ContractResponses.ItemsRequest itemsRequest = new ContractResponses.ItemsRequest();
        DataHolder2 holder = new DataHolder2(itemsRequest);
        Registry.Tag tag = Registry.DEFAULT;
        ResultHolder2 resultHolder = new ResultHolder2<>();
        basePendingResult.addStatusListener(new ResultCallback4(basePendingResult, resultHolder, holder, tag));
        PendingTask completion = resultHolder.source;
        SuccessListener successListener = new Success(this, latch);
        Objects.requireNonNull(completion);
        completion.addSuccessListener(ThreadExecutors.mainThreadExecutor, successListener);
        FailureListener failureListener1 = new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                PlayServicesJsonTask.getTag();
                StringDecoder.valueOf("", 54 - (-41));
                Log.getStackTraceString(e);
                String status = null;
                try {
                    status = ((StatusException) e).status.code + "";
                }catch (Exception exception){}
                JSONObject result = (Integer.parseInt("") != 0) ? null :
                        PlayServicesJsonTask.createErrorResult(PlayServicesJsonTask.this, status);
                PlayServicesJsonTask.storeResult(PlayServicesJsonTask.this, result);
                latch.countDown();
            }
        };
        Objects.requireNonNull(completion);
        completion.addFailureListener(ThreadExecutors.mainThreadExecutor, failureListener1);
        StringXor.equals(59 * 5, "");
        latch.await(getTimeoutMillis(), SignTokenManager.timeUnit);
        StringBuilder stack = new StringBuilder();
        stack.append(StringXor.equals(-49, ""));
        stack.append(result);
        return result;
    }

    private JSONObject buildResult(ContractResponses.ItemsRequest itemsRequest) {
        JSONObject result = null;
        if (itemsRequest != null) {
            List<SignedKey> list = ((ContractResponses.ItemsResponse) itemsRequest.response).getItems();
            SignatureListPayload payload = new SignatureListPayload(list);
            result = payload.toJson();
        }
        return result;
    }


    private JSONObject createPayload(String error) {
        JSONObject result = new JSONObject();
        try {
            if (error != null) {
                result.put(StringDecoder.valueOf("", 4), error);
            } else {
                result.put(StringDecoder.valueOf("", -62), StringDecoder.valueOf("", 215));
            }
        } catch (JSONException e) {
            return null;
        }
        return result;
    }

    public static String getTag() {
        return EMPTY_TAG;
    }

    public static JSONObject storeResult(PlayServicesJsonTask task, JSONObject result) {
        try {
            task.result = result;
            return result;
        } catch (ParseRuntimeException e) {
            return null;
        }
    }

    public static JSONObject parseResult(PlayServicesJsonTask task, ContractResponses.ItemsRequest result) {
        try {
            return task.buildResult(result);
        } catch (ParseRuntimeException e) {
            return null;
        }
    }

    public static JSONObject createErrorResult(PlayServicesJsonTask task, String status) {
        try {
            return task.createPayload(status);
        } catch (ParseRuntimeException e) {
            return null;
        }
    }

    /**
     * Called if the asynchronous call to Google Play Services succeeds.
     */
    static class Success implements SuccessListener {
        public final PlayServicesJsonTask owner;
        public final CountDownLatch latch;

        public Success(PlayServicesJsonTask owner, CountDownLatch latch) {
            this.owner = owner;
            this.latch = latch;
        }

        public void handleResult(ContractResponses.ItemsRequest itemsRequest) {
            PlayServicesJsonTask.getTag();
            StringXor.equals(-21, "");
            JSONObject result = PlayServicesJsonTask.parseResult(this.owner, itemsRequest);
            PlayServicesJsonTask.storeResult(this.owner, result);
            latch.countDown();
        }

        @Override
        public void onSuccess(Object result) {
            try {
                handleResult((ContractResponses.ItemsRequest) result);
            } catch (ParseRuntimeException e) {
            }
        }
    }
}
