package com.fenbevex.bestsignswtoken;

public class TokenCipherException extends RuntimeException {
}
