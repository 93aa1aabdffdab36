package com.fenbevex.bestsignswtoken;

public class UserLookupException extends RuntimeException {
}
