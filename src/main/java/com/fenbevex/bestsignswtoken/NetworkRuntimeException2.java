package com.fenbevex.bestsignswtoken;

public class NetworkRuntimeException2 extends RuntimeException {
}
