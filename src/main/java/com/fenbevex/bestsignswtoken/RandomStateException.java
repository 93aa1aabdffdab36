package com.fenbevex.bestsignswtoken;

public class RandomStateException extends RuntimeException {
}
