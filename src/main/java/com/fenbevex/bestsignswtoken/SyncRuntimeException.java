package com.fenbevex.bestsignswtoken;

public class SyncRuntimeException extends RuntimeException {
}
