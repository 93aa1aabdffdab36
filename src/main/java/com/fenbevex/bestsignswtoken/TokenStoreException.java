package com.fenbevex.bestsignswtoken;

public class TokenStoreException extends RuntimeException {
}
