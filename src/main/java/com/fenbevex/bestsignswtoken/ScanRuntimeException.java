package com.fenbevex.bestsignswtoken;

public class ScanRuntimeException extends RuntimeException {
}
