package com.fenbevex.bestsignswtoken;

public interface ResultCallback {

    void onDone();

    void onError();
}
