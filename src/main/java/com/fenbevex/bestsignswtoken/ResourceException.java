package com.fenbevex.bestsignswtoken;

public class ResourceException extends RuntimeException {
}
