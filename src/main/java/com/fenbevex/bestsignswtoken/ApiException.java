package com.fenbevex.bestsignswtoken;

public class ApiException extends RuntimeException {
}
