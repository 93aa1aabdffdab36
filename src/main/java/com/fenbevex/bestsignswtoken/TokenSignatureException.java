package com.fenbevex.bestsignswtoken;

public class TokenSignatureException extends RuntimeException {
}
