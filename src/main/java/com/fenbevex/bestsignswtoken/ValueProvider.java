package com.fenbevex.bestsignswtoken;

public interface ValueProvider {

    int getCode();
}
