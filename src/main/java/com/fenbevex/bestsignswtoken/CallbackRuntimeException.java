package com.fenbevex.bestsignswtoken;

public class CallbackRuntimeException extends RuntimeException {
}
