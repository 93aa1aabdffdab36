package com.fenbevex.bestsignswtoken;

public class AppRuntimeException extends RuntimeException {
}
