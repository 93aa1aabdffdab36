package com.fenbevex.bestsignswtoken;

public class ParseRuntimeException extends RuntimeException {
}
