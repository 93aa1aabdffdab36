package com.fenbevex.bestsignswtoken;

public class DialogActionException extends RuntimeException {
}
