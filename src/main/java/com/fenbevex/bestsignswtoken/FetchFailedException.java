package com.fenbevex.bestsignswtoken;

public class FetchFailedException extends RuntimeException {
}
