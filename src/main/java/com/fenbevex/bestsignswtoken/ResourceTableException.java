package com.fenbevex.bestsignswtoken;

public class ResourceTableException extends RuntimeException {
}
