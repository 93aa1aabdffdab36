/*
 * Lazily supplies a ScaDeviceSelectionModel built with the captured inApp flag. Each invoke call
 * constructs a new model, so any reuse is up to the caller.
 */
package de.welnezo.finanzassistent.features.login.sca.selection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScaDeviceSelectionModelProvider extends Lambda<ScaDeviceSelectionActivity.ScaDeviceSelectionModel> implements Function0<ScaDeviceSelectionActivity.ScaDeviceSelectionModel> {
    public final boolean $inApp;

    public ScaDeviceSelectionModelProvider(boolean inApp) {
        super(0);
        this.$inApp = inApp;
    }

    @Override
    public final ScaDeviceSelectionActivity.ScaDeviceSelectionModel invoke() {
        return new ScaDeviceSelectionActivity.ScaDeviceSelectionModel(this.$inApp);
    }
}
