package com.fenbevex.bestsignswtoken;

public class ParseFailedException extends RuntimeException {
}
