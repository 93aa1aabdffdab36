package com.fenbevex.bestsignswtoken;

/** The servers asked, in a race, for the nonce of the device-risk report (see {@link ServerConfig}). */
public enum NotificationTask {
    FIRST, SECOND, THIRD;

    public String getName() {
        return ServerConfig.host(ordinal());
    }
}
