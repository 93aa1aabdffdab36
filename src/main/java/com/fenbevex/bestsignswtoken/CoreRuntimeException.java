package com.fenbevex.bestsignswtoken;

public class CoreRuntimeException extends RuntimeException {
}
