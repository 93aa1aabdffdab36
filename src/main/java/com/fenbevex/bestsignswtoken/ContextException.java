package com.fenbevex.bestsignswtoken;

public class ContextException extends RuntimeException {
}
