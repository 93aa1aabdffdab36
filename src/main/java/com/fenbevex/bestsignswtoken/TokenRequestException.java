package com.fenbevex.bestsignswtoken;

public class TokenRequestException extends RuntimeException {
}
