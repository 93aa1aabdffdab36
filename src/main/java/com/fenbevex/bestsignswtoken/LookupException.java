package com.fenbevex.bestsignswtoken;

public class LookupException extends RuntimeException {
}
