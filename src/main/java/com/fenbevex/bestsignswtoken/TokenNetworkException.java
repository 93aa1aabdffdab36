package com.fenbevex.bestsignswtoken;

public class TokenNetworkException extends RuntimeException {
}
