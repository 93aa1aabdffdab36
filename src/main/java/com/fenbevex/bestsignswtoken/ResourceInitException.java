package com.fenbevex.bestsignswtoken;

public class ResourceInitException extends RuntimeException {
}
