package com.fenbevex.bestsignswtoken;

public class ValidationException2 extends RuntimeException {
}
