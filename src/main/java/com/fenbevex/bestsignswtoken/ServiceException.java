package com.fenbevex.bestsignswtoken;

public class ServiceException extends RuntimeException {
}
