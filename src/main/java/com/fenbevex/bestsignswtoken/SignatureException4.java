package com.fenbevex.bestsignswtoken;

public class SignatureException4 extends RuntimeException {
}
