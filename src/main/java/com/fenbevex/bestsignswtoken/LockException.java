package com.fenbevex.bestsignswtoken;

public class LockException extends RuntimeException {
}
