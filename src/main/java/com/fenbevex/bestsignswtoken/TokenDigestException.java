package com.fenbevex.bestsignswtoken;

public class TokenDigestException extends RuntimeException {
}
