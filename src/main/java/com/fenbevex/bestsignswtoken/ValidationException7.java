package com.fenbevex.bestsignswtoken;

public class ValidationException7 extends RuntimeException {
}
