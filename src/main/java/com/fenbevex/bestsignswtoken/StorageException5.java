package com.fenbevex.bestsignswtoken;

public class StorageException5 extends RuntimeException {
}
