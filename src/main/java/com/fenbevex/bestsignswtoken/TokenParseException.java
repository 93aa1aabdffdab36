package com.fenbevex.bestsignswtoken;

public class TokenParseException extends RuntimeException {
}
