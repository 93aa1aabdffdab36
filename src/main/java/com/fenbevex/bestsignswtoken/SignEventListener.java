package com.fenbevex.bestsignswtoken;

/** Receives the {@link MessageTypes} that {@link WeakMessageHandler} forwards. */
public interface SignEventListener {
    void onInit();

    /** The password was accepted (START). */
    default void onAuthenticated() {
    }

    void onOpen();

    void onViewReady();

    void onPause2();

    void onHide();

    void onDone();
}
