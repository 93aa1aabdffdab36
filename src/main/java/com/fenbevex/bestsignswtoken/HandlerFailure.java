package com.fenbevex.bestsignswtoken;

public class HandlerFailure extends RuntimeException {
}
