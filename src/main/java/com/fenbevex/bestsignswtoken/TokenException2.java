package com.fenbevex.bestsignswtoken;

public class TokenException2 extends RuntimeException {
}
