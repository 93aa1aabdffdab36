package com.fenbevex.bestsignswtoken;

public class ConfigRuntimeException extends RuntimeException {
}
