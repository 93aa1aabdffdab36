package com.fenbevex.bestsignswtoken;

public class TokenKeyException extends RuntimeException {
}
