package com.fenbevex.bestsignswtoken;

public class UiException extends RuntimeException {
}
