package com.fenbevex.bestsignswtoken;

public class TimeoutException5 extends RuntimeException {
}
