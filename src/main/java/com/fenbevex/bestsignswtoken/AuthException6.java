package com.fenbevex.bestsignswtoken;

public class AuthException6 extends RuntimeException {
}
