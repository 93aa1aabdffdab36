package com.fenbevex.bestsignswtoken;

public class TokenFormatException extends RuntimeException {
}
