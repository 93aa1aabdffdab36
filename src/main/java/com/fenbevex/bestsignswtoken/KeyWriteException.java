package com.fenbevex.bestsignswtoken;

public class KeyWriteException extends RuntimeException {
}
