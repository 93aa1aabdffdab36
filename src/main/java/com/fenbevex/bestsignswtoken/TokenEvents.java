package com.fenbevex.bestsignswtoken;

/** Events that the token tasks post to their handlers. */
public enum TokenEvents {
    SUCCESS, FAILURE, CONFIRM, CANCEL, KEY_CREATED, KEY_STORE_FAILED, TOKEN_DECODED, TOKEN_LOADED, ALGORITHM_MISSING
}
