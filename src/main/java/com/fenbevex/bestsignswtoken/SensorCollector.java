/*
 * Takes a single gyroscope reading as a TimedTask that yields JSON. call registers a listener on
 * the default gyroscope, then waits on a one-count latch for up to getTimeoutMillis() units of
 * SignTokenManager.timeUnit. The listener unregisters itself on its first event, stores a
 * SensorEventJsonSource through storeResult and counts the latch down. call then returns that
 * reading's JSON, with the result field as the hand-off between the sensor callback and the
 * waiting thread.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SensorCollector extends TimedTask<JSONObject> {

    private static final String EMPTY_TEXT = "";
    /**
     * Written on the sensor callback and read after the latch wait. countDown before await
     * returning makes the write visible to the waiting thread.
     */
    private SensorEventJsonSource result;
    private final Context context;

    public SensorCollector(Context context) {
        this.context = context;
    }

    public static String getEmptyText() {
        return EMPTY_TEXT;
    }

    /**
     * Static so the anonymous listener can set the field on the collector it is given.
     */
    public static SensorEventJsonSource storeResult(SensorCollector sensorCollector, SensorEventJsonSource sensorEventJsonSource) {
        try {
            sensorCollector.result = sensorEventJsonSource;
            return sensorEventJsonSource;
        } catch (ResultException2 e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return StringXor.decode(3599, "");
    }

    @Override
    public String getCategory() {
        return "";
    }

    @Override
    public long getTimeoutMillis() {
        // Also serves as the latch wait bound in call.
        return 500L;
    }

    @Override
    public JSONObject call() throws InterruptedException {
        // The service name key is 60 - 28 = 32. A null manager or a missing gyroscope makes call
        // return null without registering or waiting.
        SensorManager sensorManager = (SensorManager) this.context.getSystemService(StringDecoder.decode("", 60 - 28));
        if (sensorManager == null) {
            return null;
        }
        Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (defaultSensor == null) {
            return null;
        }
        byte registerStep = 0;
        // Both branches give a count of 1, so the first sensor event alone releases the wait.
        CountDownLatch countDownLatch = new CountDownLatch(Integer.parseInt("0") != 0 ? 1 : 1);
        SensorEventListener sensorEventListener = null;
        if (Integer.parseInt("0") == 0) {
            // Takes the first reading, stops listening and releases the waiting caller.
            sensorEventListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {
                }

                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    SensorCollector.getEmptyText();
                    String str2 = "";
                    int i;
                    String str;
                    int step;
                    if (Integer.parseInt("") != 0) {
                        i = 1;
                        str = "";
                        step = 11;
                    } else {
                        i = -2;
                        step = 10;
                        str = "";
                    }
                    SensorCollector sensorCollector = null;
                    int unregisterStep;
                    if (step != 0) {
                        StringDecoder.decode("", i);
                        unregisterStep = 0;
                    } else {
                        unregisterStep = step + 8;
                        str2 = str;
                    }
                    if (Integer.parseInt(str2) != 0) {
                        unregisterStep += 11;
                    } else {
                        // Unregistering first stops later events from overwriting the stored
                        // reading.
                        sensorManager.unregisterListener(this);
                        unregisterStep += 2;
                    }
                    SensorEventJsonSource source;
                    if (unregisterStep != 0) {
                        sensorCollector = SensorCollector.this;
                        source = new SensorEventJsonSource(sensorEvent);
                    } else {
                        source = null;
                    }
                    SensorCollector.storeResult(sensorCollector, source);
                    countDownLatch.countDown();
                }
            };
            registerStep = 5;
        }
        if (registerStep != 0) {
            // SENSOR_DELAY_NORMAL is the slowest standard rate, with about 200 ms between events.
            sensorManager.registerListener(sensorEventListener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (Integer.parseInt("0") == 0) {
            // await returns false on timeout without throwing; an interrupt throws
            // InterruptedException to the caller.
            countDownLatch.await(getTimeoutMillis(), SignTokenManager.timeUnit);
        }
        // Reads whatever storeResult last wrote. The field is not reset per call, so after a
        // timeout a reading from an earlier call on the same instance can be returned.
        return this.result.toJson();
    }
}
