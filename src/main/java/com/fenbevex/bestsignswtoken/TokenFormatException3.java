package com.fenbevex.bestsignswtoken;

public class TokenFormatException3 extends RuntimeException {}
