package com.fenbevex.bestsignswtoken;

public class PushRuntimeException extends RuntimeException {
}
