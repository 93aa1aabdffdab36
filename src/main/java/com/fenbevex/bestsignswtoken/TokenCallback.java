package com.fenbevex.bestsignswtoken;

import java.util.concurrent.CountDownLatch;

import unnamed.ContractResponses;
import unnamed.SuccessListener;

/**
 * Takes a successful token response, stores its id as the fetcher's token along with the current
 * time, then releases the latch that TokenFetcher.call waits on. Failures are handled separately
 * by the fetcher.
 */
public class TokenCallback implements SuccessListener {
    public final TokenFetcher fetcher;
    /**
     * A latch of count one created per request; counting it down wakes the waiting caller.
     */
    public final CountDownLatch latch;

    public TokenCallback(TokenFetcher fetcher, CountDownLatch latch) {
        this.fetcher = fetcher;
        this.latch = latch;
    }

    /**
     * Token and time are set before countDown, so the thread returning from await sees both.
     */
    public void handleResult(ContractResponses.IdRequest result) {
        TokenFetcher.getTag();
        StringDecoder.valueOf("", 5);
        TokenFetcher.setToken(fetcher, result.response.getId());
        TokenFetcher.setLastFetchTime(fetcher, System.currentTimeMillis());
        latch.countDown();
    }

    @Override
    public void onSuccess(Object response) {
        // A response of another type throws ClassCastException, which this catch does not handle.
        try{handleResult((ContractResponses.IdRequest) response);}catch (TokenStateException e){}
    }

}
