package com.fenbevex.bestsignswtoken;

/** Reachability of the token backend, as seen by the last request sent to it. */
public enum ConnectionState {
    DEFAULT(0);

    private final int code;
    private volatile boolean active;

    ConnectionState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return name() + (active ? "+" : "-");
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
