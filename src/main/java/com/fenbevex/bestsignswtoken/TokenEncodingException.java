package com.fenbevex.bestsignswtoken;

public class TokenEncodingException extends RuntimeException {
}
