package com.fenbevex.bestsignswtoken;

/**
 * 该异常为运行时异常
 */
public class TokenRevokedException extends RuntimeException {}
