package com.fenbevex.bestsignswtoken.states;

/** State of the token's link to its backend, broadcast by the connectivity monitor. */
public enum ConnectivityState {
    CONNECTED, WARNING, UNREGISTERED
}
