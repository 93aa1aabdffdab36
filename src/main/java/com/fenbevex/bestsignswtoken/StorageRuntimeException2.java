package com.fenbevex.bestsignswtoken;

public class StorageRuntimeException2 extends RuntimeException {
}
