package com.fenbevex.bestsignswtoken;

public class StyleableTableException extends RuntimeException {
}
