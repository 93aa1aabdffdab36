package com.fenbevex.bestsignswtoken;

public class NetworkException7 extends RuntimeException {
}
