package com.fenbevex.bestsignswtoken;

public class ResourceLockException extends RuntimeException {
}
