package com.fenbevex.bestsignswtoken;

public class DecodeException extends RuntimeException {
}
