package com.fenbevex.bestsignswtoken;

public class ResultException2 extends RuntimeException {
}
