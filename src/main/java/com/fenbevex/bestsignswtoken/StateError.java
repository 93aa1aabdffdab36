package com.fenbevex.bestsignswtoken;

public class StateError extends RuntimeException {
}
