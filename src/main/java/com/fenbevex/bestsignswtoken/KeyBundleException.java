package com.fenbevex.bestsignswtoken;

public class KeyBundleException extends RuntimeException {
}
