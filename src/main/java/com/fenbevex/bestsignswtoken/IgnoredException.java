package com.fenbevex.bestsignswtoken;

public class IgnoredException extends RuntimeException {
}
