package com.fenbevex.bestsignswtoken;

public class DialogStateException extends RuntimeException {
}
