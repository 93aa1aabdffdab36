package com.fenbevex.bestsignswtoken;

public class TokenTimeoutException extends RuntimeException {
}
