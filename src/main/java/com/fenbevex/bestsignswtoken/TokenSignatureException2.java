package com.fenbevex.bestsignswtoken;

public class TokenSignatureException2 extends RuntimeException {
}
