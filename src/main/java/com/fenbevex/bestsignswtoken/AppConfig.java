package com.fenbevex.bestsignswtoken;

/** The kind of request sent to the token backend: its path, read timeout and client id. */
public enum AppConfig {
    DEFAULT, SENDER, INITIAL, FOLLOW_UP;

    /** The kind of the request being sent. */
    public static volatile AppConfig config = DEFAULT;

    public String getBaseUrl() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public int getReadTimeout() {
        return this == INITIAL || this == FOLLOW_UP ? 180000 : 30000;
    }

    public String getClientId() {
        return String.valueOf(AppBuildConfig.VERSION_CODE);
    }
}
