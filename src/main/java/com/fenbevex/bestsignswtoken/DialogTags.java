package com.fenbevex.bestsignswtoken;

/** Fragment tags of the transaction dialogs. */
public final class DialogTags {
    public static final String INVALID_PIN = "invalid_pin";
}
