package com.fenbevex.bestsignswtoken;

import android.content.Context;

/**
 * ProviderFactory class is used to check currently supported authentication solution on device.
 */
public class ProviderFactory {

    /**
     * @return Provider name.
     */
    public static String getProviderName() {
        return StringDecoder.valueOf("4(7&9", 5);
    }

    /**
     * Find and return currently available provider implementation.
     * The provider is created to run its checks that can prevent its usage.
     *
     * @param primaryKeyContext Context used to create the provider.
     * @return Ready to use provider or null if no provider can be used.
     */
    public static ChannelCallback findAvailableProvider(Context primaryKeyContext) {
        ChannelCallback provider;
        try {
            provider = new FingerprintAuthenticator(primaryKeyContext);
            if (provider.isHardwareDetected()) {
                return provider;
            }
        } catch (ContextException e) {
            //proceed
        }
        return null;
    }
}
