package com.fenbevex.bestsignswtoken;

public class TokenValidationException extends RuntimeException {
}
