package com.fenbevex.bestsignswtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fenbevex.bestsignswtoken.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The token service as the backend's messages reach it. */
@RunWith(RobolectricTestRunner.class)
public class TokenServiceTest {

    @Test
    public void transactionMessageOpensPinScreenOnceAtATime() {
        FenbevexService service = Robolectric.setupService(FenbevexService.class);
        shadowOf(service).clearNextStartedActivities(); // the first-run permission screen
        service.onData("H:order 17\n1:Amount 10.00 EUR\n2:To Shop\n\n\n".getBytes(), "tx-1");

        Intent pin = shadowOf(service).getNextStartedActivity();
        assertEquals(TransactionPinActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("tx-1", pin.getStringExtra(Constants.EXTRA_TRANSACTION_ID));
        assertEquals(Arrays.asList("Amount 10.00 EUR", "To Shop"), pin.getStringArrayListExtra(Constants.EXTRA_MESSAGE_LINES));

        service.onData("H:order 18\n1:Amount 99.00 EUR\n\n\n".getBytes(), "tx-2");
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    /** A remote that notes each call's transaction code and answers 0. */
    private static Binder recorder(List<Integer> codes) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            }
        };
    }

    @Test
    public void proxyQueryStatusIsNotSentAsReset() throws Exception {
        List<Integer> codes = new ArrayList<>();
        SignTokenService proxy = new SignTokenService.SignTokenStub.SignTokenProxy(recorder(codes));
        proxy.reset();
        proxy.queryStatus("token");
        assertNotEquals(codes.get(0), codes.get(1));
    }

    @Test
    public void proxyUpdateRecordsIsNotSentAsLockRange() throws Exception {
        List<Integer> codes = new ArrayList<>();
        SignTokenService proxy = new SignTokenService.SignTokenStub.SignTokenProxy(recorder(codes));
        proxy.lockRange("records", 0, 1);
        proxy.updateRecords("records", 1, 0, 0, 0, new byte[][] {{1}});
        assertNotEquals(codes.get(0), codes.get(1));
    }
}
