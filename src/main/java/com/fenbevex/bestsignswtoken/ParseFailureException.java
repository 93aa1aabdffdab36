package com.fenbevex.bestsignswtoken;

public class ParseFailureException extends RuntimeException {
}
