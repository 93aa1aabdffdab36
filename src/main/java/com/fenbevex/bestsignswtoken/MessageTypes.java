package com.fenbevex.bestsignswtoken;

/** Messages that the password and key tasks post to a {@link WeakMessageHandler}. */
public enum MessageTypes {
    INIT, START, OPEN, VIEW_READY, PAUSE, HIDE, DONE, SUCCESS, FAILURE
}
