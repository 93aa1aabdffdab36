/*
 * Holds the suspended state of the device-loading coroutine in the device selection model. The L$
 * fields keep values across suspension points, result receives the value the coroutine resumes
 * with, and label records where it continues.
 */
package de.welnezo.finanzassistent.features.login.sca.selection;

import unnamed.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import unnamed.InterceptedContinuation;

@DebugMetadata(c = "de.welnezo.finanzassistent.features.login.sca.selection.ScaDeviceSelectionActivity$ScaDeviceSelectionModel", f = "ScaDeviceSelectionActivity.kt", l = {255, 258}, m = "loadDevices")
public final class LoadDevicesContinuation extends InterceptedContinuation {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;
    public final ScaDeviceSelectionActivity.ScaDeviceSelectionModel model;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks the label as a resumption before this same object is handed
        // back to refreshDevices.
        this.label |= Integer.MIN_VALUE;
        return model.refreshDevices(this);
    }

    public LoadDevicesContinuation(ScaDeviceSelectionActivity.ScaDeviceSelectionModel scaDeviceSelectionModel, Continuation2<? super LoadDevicesContinuation> continuation) {
        super((Continuation2) continuation);
        this.model = scaDeviceSelectionModel;
    }
}
