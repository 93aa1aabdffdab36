package com.fenbevex.bestsignswtoken;

public class UiRuntimeException extends RuntimeException {
}
