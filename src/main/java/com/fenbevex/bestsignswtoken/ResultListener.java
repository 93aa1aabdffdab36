package com.fenbevex.bestsignswtoken;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import unnamed.ContractResponses;
import unnamed.SuccessListener;

public interface ResultListener {
    void onResult(TokenStep result, boolean unlinkRequired);

    /**
     * Called if the asynchronous call to Google Play Services succeeds.
     */
    class Success implements SuccessListener {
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
