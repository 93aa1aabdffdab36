package com.fenbevex.bestsignswtoken;

public class ProtocolException5 extends RuntimeException {
}
