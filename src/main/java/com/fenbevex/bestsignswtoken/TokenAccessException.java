package com.fenbevex.bestsignswtoken;

public class TokenAccessException extends RuntimeException {
}
