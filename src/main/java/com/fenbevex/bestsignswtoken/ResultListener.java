package com.fenbevex.bestsignswtoken;

public interface ResultListener {
    void onResult(Result result, boolean unlinkRequired);
}
