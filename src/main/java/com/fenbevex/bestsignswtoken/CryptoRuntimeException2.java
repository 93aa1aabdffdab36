package com.fenbevex.bestsignswtoken;

public class CryptoRuntimeException2 extends RuntimeException {
}
