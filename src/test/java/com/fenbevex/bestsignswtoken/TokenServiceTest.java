package com.fenbevex.bestsignswtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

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
}
