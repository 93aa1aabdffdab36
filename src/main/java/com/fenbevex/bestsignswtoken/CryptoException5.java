package com.fenbevex.bestsignswtoken;

public class CryptoException5 extends RuntimeException {
}
