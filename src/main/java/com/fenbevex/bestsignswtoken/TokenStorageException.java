package com.fenbevex.bestsignswtoken;

public class TokenStorageException extends RuntimeException {}
