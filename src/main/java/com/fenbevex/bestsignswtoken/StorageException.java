package com.fenbevex.bestsignswtoken;

public class StorageException extends RuntimeException {
}
