package com.fenbevex.bestsignswtoken;

public class TokenSignException extends RuntimeException {}
