package com.fenbevex.bestsignswtoken;

public class StyleableInitException extends RuntimeException {
}
