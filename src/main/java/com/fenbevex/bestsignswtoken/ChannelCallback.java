package com.fenbevex.bestsignswtoken;

import unnamed.HostActivity;

public interface ChannelCallback {
    boolean isReady();
    boolean bind(HostActivity activity, FingerprintCallback callback);
    boolean isClosed();
}
